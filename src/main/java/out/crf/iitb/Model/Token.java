package out.crf.iitb.Model;

/**
 * Helper class, does nothing special right now
 * 
 */

class Token {
}
