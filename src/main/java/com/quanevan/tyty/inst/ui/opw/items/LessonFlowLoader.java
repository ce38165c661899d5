package com.quanevan.tyty.inst.ui.opw.items;

import com.google.gson.reflect.TypeToken;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceClient;
import com.quanevan.service.common.ServiceManager;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.opw.beans.LessonFlow;

import java.util.List;

/**
 * Loads a course lesson's flow from the server (collection lessonFlows) and answers on the main
 * thread. When it cannot be loaded, a toast says so and the callback gets a flow without steps.
 */
public class LessonFlowLoader {

    private static final LessonFlowLoader instance = new LessonFlowLoader();

    public static LessonFlowLoader getInstance() {
        return instance;
    }

    public void loadLessonFlow(BaseActivity activity, String id, boolean showProgress, ResultCallback<LessonFlow> callback) {
        loadLessonFlow(activity, id, null, showProgress, callback);
    }

    /**
     * @param contentType when not null, only a flow of this content type is taken
     * @param showProgress shows the activity's progress dialog while loading
     */
    public void loadLessonFlow(final BaseActivity activity, String id, eContentType contentType, final boolean showProgress,
            final ResultCallback<LessonFlow> callback) {
        String path = "lessonFlows?id=" + ServiceClient.encode(id);
        if (contentType != null) {
            path += "&contentType=" + contentType.name();
        }
        if (showProgress) {
            activity.showProgress();
        }
        ServiceManager.client.get(path, new TypeToken<List<LessonFlow>>() {}.getType(), new ServiceCallback<List<LessonFlow>>() {
            @Override
            public void onFinish(List<LessonFlow> flows, Exception e) {
                if (showProgress) {
                    activity.hideProgress();
                }
                if (e != null || flows == null || flows.isEmpty()) {
                    ToastUtils.show(activity, activity.getString(R.string.lesson_flow_load_failed));
                    callback.onFinish(new LessonFlow());
                } else {
                    callback.onFinish(flows.get(0));
                }
            }
        });
    }
}
