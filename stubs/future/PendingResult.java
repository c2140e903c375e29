// Stand-in for a type of the Google Mobile Ads SDK, which is not served: ads are not rebuilt here.
package future;

/** A result that is still to come. */
public interface PendingResult {
}
