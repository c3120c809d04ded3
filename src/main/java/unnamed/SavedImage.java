package unnamed;

/**
 * Never instantiated; the static field lets the editor leave the URI for the next screen.
 */
public final class SavedImage {

    /**
     * The last image the editor saved, as a URI string. Empty until then, never null.
     */
    public static String uriString = "";
}
