package params;

/**
 * Passed with a fragment to create; a fragment that shows a count reports it back through onCount.
 */
public interface FragmentParams {
    void onCount(int count);
}
