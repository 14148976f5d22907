/*
 * Lets a caller attach a data callback, stop delivery and query whether it is active.
 */
package app.codec;

public interface DataListener {
    void setListener(DataCallback listener);
    void stop();
    boolean isActive();
}
