// Stand-in for com.huawei.hmf.tasks.Task (not served on Maven Central: Huawei's own repository): the result of an
// HMS call. The HMS stand-ins answer at once, so a task is already complete: a listener runs as it is added.
package com.huawei.hmf.tasks;

public class Task<TResult> {
    private final TResult result;
    private final Exception exception;

    private Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    /** a task that succeeded with result (used by the stand-ins) */
    public static <T> Task<T> fromResult(T result) {
        return new Task<>(result, null);
    }

    /** a task that failed with e (used by the stand-ins) */
    public static <T> Task<T> fromException(Exception e) {
        return new Task<>(null, e);
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public TResult getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        if (exception == null) listener.onSuccess(result);
        return this;
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        if (exception != null) listener.onFailure(exception);
        return this;
    }
}
