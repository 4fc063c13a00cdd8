/*
 * Callbacks a task uses to report progress steps, completion and failure.
 */
package ej.easyfone.easynote.task;

public interface TaskProgressCall {
    public void onProgressChange(int cur,int max);
    public void onProgressOver();
    public void onError(Exception e);
}
