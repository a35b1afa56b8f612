package util;

/**
 * Dart already passes the code id of a placement, so the code id is the given id without
 * surrounding blanks. Null stays null, and the managers refuse it as empty.
 */
public class CodeIdHelper {
    public static String getCodeId(String placementId) {
        return placementId == null ? null : placementId.trim();
    }
}
