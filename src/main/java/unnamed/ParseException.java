package unnamed;

/**
 * Thrown by XmlParser when the markup ends or breaks.
 */
class ParseException extends Exception {
}
