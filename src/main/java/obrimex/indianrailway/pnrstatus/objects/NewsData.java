package obrimex.indianrailway.pnrstatus.objects;

/**
 * A news item for the home screen; HomeFragment only declares a list of it.
 */
public class NewsData {
}
