/*
 * Sends one VisitInfo, read from params[0] under "info", through SystemAPI.submit in the
 * background. Success means only that the call did not throw. Any exception, including a failed
 * cast on "info", gives FAILED and its message through getErrorMessage.
 */
package com.lanravex.task;

import android.content.Context;

import cm.hetao.peixunlianmeng.api.SystemAPI;
import cm.hetao.peixunlianmeng.entity.VisitInfo;

import com.lanravex.task.framework.GenericTask;
import com.lanravex.task.framework.TaskParams;
import com.lanravex.task.framework.TaskResult;

public class SubmitVisitTask extends GenericTask {
    Context mContext = null;
 
    String mError = "";
    public SubmitVisitTask(Context context) {
        super();
        this.mContext = context;
    }
    
    public String getErrorMessage() {
        return mError;
    }
    
    @Override
    protected TaskResult _doInBackground(TaskParams... params) {
        try {
        	VisitInfo info = (VisitInfo) params[0].get("info");
        	SystemAPI api = new SystemAPI();
        	api.submit(info);
        } catch (Exception e) {
            mError = e.getMessage();
            return TaskResult.FAILED;
        }
        return TaskResult.OK;
    }

}
