/*
 * Single callback that receives a result as a string.
 */
package callback;

public interface StatusListener {

    void onResult(String result);
}
