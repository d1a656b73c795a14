/*
 * Submits one FeedbackInfo, read from params[0] under "info", through the Feedback API in the
 * background. The task returns OK when the submit call finishes without throwing and FAILED
 * otherwise, with the exception message available from getErrorMessage. No result is kept.
 */
package com.lanravex.task;

import android.content.Context;

import cm.hetao.peixunlianmeng.api.Feedback;
import cm.hetao.peixunlianmeng.entity.FeedbackInfo;

import com.lanravex.task.framework.GenericTask;
import com.lanravex.task.framework.TaskParams;
import com.lanravex.task.framework.TaskResult;

public class SubmitFeedbackTask extends GenericTask {
    Context mContext = null;
 
    String mError = "";
    public SubmitFeedbackTask(Context context) {
        super();
        this.mContext = context;
    }
    
    public String getErrorMessage() {
        return mError;
    }
    
    @Override
    protected TaskResult _doInBackground(TaskParams... params) {
        try {
        	FeedbackInfo info = (FeedbackInfo) params[0].get("info");
        	Feedback api = new Feedback();
        	api.submit(info);
        } catch (Exception e) {
            mError = e.getMessage();
            return TaskResult.FAILED;
        }
        return TaskResult.OK;
    }

}
