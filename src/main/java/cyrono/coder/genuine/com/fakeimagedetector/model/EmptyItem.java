package cyrono.coder.genuine.com.fakeimagedetector.model;

/**
 * Marks the place of an ad row in the metadata list.
 */
public class EmptyItem {
}
