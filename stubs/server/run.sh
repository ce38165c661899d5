#!/usr/bin/env bash
# Starts the backend stand-in (json-server on db.json, and the files of public/ such as the works'
# covers, port from PORT, default 3000), runs the given command, then stops the server. Exits with
# the command's status.
set -u
here=$(cd "$(dirname "$0")" && pwd)
port=${PORT:-3000}
[ -d "$here/node_modules" ] || (cd "$here" && npm ci --no-audit --no-fund >/dev/null)
# json-server takes --static relative to its working folder
(cd "$here" && exec node_modules/.bin/json-server --host 127.0.0.1 --port "$port" --static public db.json) >/tmp/json-server-$port.log 2>&1 &
server=$!
trap 'kill $server 2>/dev/null' EXIT
for _ in $(seq 1 50); do
    curl -s -o /dev/null "http://127.0.0.1:$port/" && break
    sleep 0.2
done
"$@"
