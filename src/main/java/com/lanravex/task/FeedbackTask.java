/*
 * Performs one feedback request chosen by the constructor's type code. It either submits a
 * FeedbackInfo taken from params[0] under "info", fetches the feedback list, or fetches a count.
 * Results land in mList or mCount for getData and getCount, and an exception gives FAILED with its
 * message in mError.
 */
package com.lanravex.task;

import android.content.Context;

import cm.hetao.peixunlianmeng.Constants;
import cm.hetao.peixunlianmeng.api.Feedback;
import cm.hetao.peixunlianmeng.entity.FeedbackInfo;

import com.lanravex.task.framework.GenericTask;
import com.lanravex.task.framework.TaskParams;
import com.lanravex.task.framework.TaskResult;

import java.util.ArrayList;
import java.util.List;

public class FeedbackTask extends GenericTask {
    Context mContext = null;
 
    String mError = "";
    
    int mType = 0;
    

    
    /***************需要得到的结果***************************************************************************/
    List<FeedbackInfo> mList = new ArrayList<FeedbackInfo>();
    /**
     * Stays 0 unless a FEEDBACK_COUNT run succeeds.
     */
    int mCount=0;
    
    public FeedbackTask(Context context,int type) {
        super();
        this.mContext = context;
        this.mType = type;
    }

    public String getErrorMessage() {
        return mError;
    }

    public List<FeedbackInfo> getData() {
        return mList;
    }
    public int getCount() {
        return mCount;
    }
    @Override
    protected TaskResult _doInBackground(TaskParams... params) {
        try {
        	Feedback api = new Feedback();
            // Only this submit branch reads params, so the list and count branches read nothing
            // from params.
            if (mType == Constants.FEEDBACK_SUBMMIT){
            	FeedbackInfo info = (FeedbackInfo) params[0].get("info");
            	api.submit(info);
            }
            if (mType == Constants.FEEDBACK_LIST)
            	mList=api.getList();
            if (mType == Constants.FEEDBACK_COUNT)
            	mCount=api.getBackCount();
        } catch (Exception e) {
            mError = e.getMessage();
            return TaskResult.FAILED;
        }
        return TaskResult.OK;
    }

}
