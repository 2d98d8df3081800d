/*
 * Groups single-method callback types around a background task: the work itself, which takes and
 * returns an untyped Object, plus pre-execute, progress, completion and cancel hooks. The progress
 * hook returns a boolean, and the completion hook also receives an id and the MainActivity.
 */
package com.synerex.tibetancalendar.delegate;

import com.synerex.tibetancalendar.activity.MainActivity;

public interface IAsyncTask {
    public interface ITask{
        Object executeTask(Object object);
    }

    public interface setOnPreExecute{
        void onPreExucute(Object params);
    }

    public interface setOnUpdateProcess{
        boolean onUpdateProcess(Object params);
    }

    public interface setOnCompeteTask{
        void onComplete(int id, MainActivity activity, Object objects);
    }

    public interface setOnCancelListener{
        void onCancelListener(Object objects);
    }
}
