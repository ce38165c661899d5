package com.quanevan.tyty.inst.ui.select.media;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceManager;
import com.quanevan.tyty.common.tools.IntentUtils;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker screen: lists the records of a server collection that the caller's parameter lets in,
 * by title, and a tap returns the record's pick (RESULT_OK, the pick in the intent through
 * IntentUtils) and closes the screen.
 */
public abstract class MediaPickerActivity extends BaseActivity {

    /**
     * The sections both pickers offer in a live class: the room's live content, and the lecture's
     * own material, offered only for the lecture it belongs to.
     */
    public static class LectureSections {
        public boolean hasLiveContent;
        public boolean hasLectureBook;
        public String lectureId;

        public void setHasLiveContent(boolean hasLiveContent) {
            this.hasLiveContent = hasLiveContent;
        }

        public void setHasLectureBook(boolean hasLectureBook) {
            this.hasLectureBook = hasLectureBook;
        }

        public void setLectureId(String lectureId) {
            this.lectureId = lectureId;
        }

        /** Whether a liveContent or lectureBook record is offered; false for any other section. */
        boolean showsLectureSection(String section, String recordLectureId) {
            if ("liveContent".equals(section)) {
                return hasLiveContent;
            }
            return "lectureBook".equals(section) && hasLectureBook && lectureId != null && lectureId.equals(recordLectureId);
        }
    }

    private final List<JsonObject> rows = new ArrayList<>();
    private ArrayAdapter<String> titles;

    /** Server collection the choices come from. */
    protected abstract String getCollection();

    protected abstract int getTitleRes();

    /** Whether the record is offered. */
    protected abstract boolean shows(JsonObject row);

    /** The result handed back when the record is tapped. */
    protected abstract Object toResult(JsonObject row);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_media);
        ((TextView) findView(R.id.select_title)).setText(getTitleRes());
        ListView list = (ListView) findView(R.id.select_list);
        titles = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(titles);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(RESULT_OK, IntentUtils.putParameter(new Intent(), toResult(rows.get(position))));
                finish();
            }
        });
        loadRows();
    }

    private void loadRows() {
        showLoading();
        ServiceManager.client.get(getCollection(), new TypeToken<List<JsonObject>>() {}.getType(), new ServiceCallback<List<JsonObject>>() {
            @Override
            public void onFinish(List<JsonObject> response, Exception e) {
                hideLoading();
                if (!ResponseChecker.check(baseActivity, response, e, getString(R.string.select_load_failed))) {
                    return;
                }
                for (JsonObject row : response) {
                    if (shows(row)) {
                        rows.add(row);
                        titles.add(text(row, "title"));
                    }
                }
            }
        });
    }

    /** The record's string field, or null. */
    protected static String text(JsonObject row, String name) {
        JsonElement value = row.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
