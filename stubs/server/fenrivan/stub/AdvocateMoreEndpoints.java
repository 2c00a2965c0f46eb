/*
 * Part of the court web service stand-in (see CourtServer).
 */
package fenrivan.stub;

public class AdvocateMoreEndpoints {

    static void register(final CourtServer server) throws Exception {
    }
}
