package app.work;

import androidx.work.g_2;

/**
 * 统一WorkManager 任务回调接口
 * 可以回调对于TAG 的worker任务的成功和失败情况
 */
public interface WorkCallback {
    /**
     * Called with the worker's tag and its output data when the task succeeds.
     */
    void onSuccess(String tag, g_2 output);
    void onFailure(String tag);
}
