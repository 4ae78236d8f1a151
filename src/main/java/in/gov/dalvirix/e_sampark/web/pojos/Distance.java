package in.gov.dalvirix.e_sampark.web.pojos;

/**
 * The driving distance of a route's leg, as the Directions API gives it, e.g. "4.2 km" and 4213.
 */
public class Distance {
    /**
     * Only the text is kept; the reply's numeric distance value has no field.
     */
    private String text;

    public String getText() {
        return text;
    }
}
