package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.util.Hashtable;
import java.util.Vector;

/**
 * XmlParser is a simple parser for well formed XML documents. It does not care
 * what sorts of tags are to be handled - it passes the text and the elements
 * it reads to the handler passed on construction and stops when the first
 * (root) element is closed.
 */
public class XmlParser {

  /**
   * handler is the only object that is being notified by the parser.
   */
  private XmlHandler handler;

  /**
   * reader is used to read characters from the XML document. It is assumed
   * that the XML document has already been decoded outside so that we have a
   * sequence of chars that the parser just reads one by one.
   */
  private Reader reader;

  /**
   * rootTag specifies the first XML tag that is being met in the document. When
   * an element with that tag name is closed, the parser stops parsing the
   * document.
   */
  private String rootTag = null;
  
  /**
   * true if the tags in the document are to be lowercased in the parser; false
   * if the tags are to remain unchanged (case-sensitive parsing)
   */
  private boolean lowerCaseTags;
  
  /**
   * Creates a parser that notifies the given handler. Since the parser engine
   * does not know about XML namespaces, any namespace resolution if necessary
   * has to be done by the handler.
   * 
   * @param handler the handler to be notified by the parser
   */
  public XmlParser(XmlHandler handler) {
    super();
    this.handler = handler;
    lowerCaseTags = true;
  }
  
  private int readChar() throws IOException {
    int c = 0;
    if ((c = reader.read()) == -1) return -1;
    return c;
  }
  
  /**
   * Reads up to, and consumes, the first termchar. Throws ParseException at end of input, which is
   * how parse() stops when the document ends before the root closes.
   */
  private String readUntil(char termchar) throws IOException, ParseException {
    StringBuffer tag;
    int c = 0;
    tag = new StringBuffer();
    if ((c = readChar()) == -1)
      throw new ParseException();
    do {
      if (c == -1 || c == termchar) break;
      tag.append((char) c);
    } while ((c = readChar()) != -1);
    // A terminator other than '<' or '>' would be kept as the last char; end of input is not.
    if (c != -1 && c != '<' && c != '>')
      tag.append((char) c);
    return tag.toString();
  }
  
  private static boolean isWhitespace(char c) {
    if (c == ' ' || c == '\t' || c == '\r' || c == '\n') {
      return true;
    }
    return false;
  }
  
  /**
   * main parsing engine of the XML parser. The elements that have been read in
   * the process are directly passed on to the handler that has been passed in
   * the XmlParser constructor.
   * 
   * @param r the Reader object for reading data from the XML document
   * @throws java.io.IOException if reading from the document fails
   */
  public final void parse(Reader r) throws IOException {
    
    // The reader is kept in a field so readChar() can use it. A parser should only parse one
    // document at a time.
    reader = r;
    String tag;
    String name;
    // elements with the root's name that are open, the root among them
    int rootDepth = 0;
    
    try {
      do {
        do {
          // Text between tags is passed to handler.onText, including the empty text between
          // adjacent tags.
          handler.onText(readUntil('<'));
          tag = readUntil('>');
          // The initial tag <? in XML is irrelevant: ignore anything that looks like <?...>
          if (tag.startsWith("?")) continue;
          break;
        } while (true);
        
        // "/name" marks an end tag and "name/" an empty element. For "br/", tagLength drops from 3
        // to 2, giving "br".
        int tagOffset = 0;
        int tagLength = tag.length();
        boolean isStart = true;
        boolean isSimple = false;
        if (tag.startsWith("/")) {
          isStart = false;
          tagOffset++;
        }
        if (tag.endsWith("/")) {
          isSimple = true;
          tagLength--;
        }
        
        // Get the tag name
        tag = tag.substring(tagOffset, tagLength);
        // The tag name runs up to the first whitespace. With no whitespace, tagOffset equals the
        // length and no attribute table is built, so attribs stays null.
        for (tagOffset = 0; tagOffset < tag.length() && !isWhitespace(tag.charAt(tagOffset)); tagOffset++) {
        }
        name = tag.substring(0, tagOffset);
        if (lowerCaseTags) {
          name = name.toLowerCase();
        }
        
        Hashtable attribs = null;
        if (tagOffset != tag.length()) {
          // Skips the single whitespace char after the name. Further leading whitespace is skipped
          // in the attribute loop.
          tag = tag.substring(tagOffset + 1);
          
          attribs = new Hashtable();
          int ti = 0;
          int tlen = tag.length();
          char tc;
          int af = 0;
          StringBuffer abuf;
          
          while (ti < tlen) {
            // Find an attribute name
            abuf = new StringBuffer();
            tc = tag.charAt(ti);
            while (isWhitespace(tc) && ti < tlen) {
              ti++;
              if (ti == tlen) break;
              tc = tag.charAt(ti);
            }
            
            // A stray '>' or trailing whitespace ends attribute parsing.
            if (tc == '>' || ti == tlen) break;
            
            // The name is taken verbatim up to '=', including any spaces before it. trimSpaces()
            // removes them when the attribute is stored. An attribute without '=' ends parsing.
            while (tc != '=') {
              abuf.append(tc);
              ti++;
              if (ti == tlen) break;
              tc = tag.charAt(ti);
            }
            if (ti == tlen) break;
            String aname = abuf.toString();
            
            // Skip the '='
            ti++;
            
            // Find a value delimiter
            tc = tag.charAt(ti);
            while (isWhitespace(tc) && ti < tlen) {
              ti++;
              if (ti == tlen) break;
              tc = tag.charAt(ti);
            }
            
            // af records the value delimiter: 1 for double quote, 2 for single quote, 0 for an
            // unquoted value ending at whitespace. For unquoted values the first char is already
            // part of the value.
            if (tc == '"') {
              af = 1;
            }
            else if (tc == '\'') {
              af = 2;
            }
            else {
              af = 0;
            }
            
            abuf = new StringBuffer();
            if (af == 0) abuf.append(tc);
            
            // Skip the initial delimiter
            ti++;
            while (ti < tlen) {
              tc = tag.charAt(ti);
              ti++;
              if (af == 0) {
                if (isWhitespace(tc))
                  break;
              }
              else if (af == 1) {
                if (tc == '"')
                  break;
              }
              else {
                if (tc == '\'')
                  break;
              }
              abuf.append(tc);
            }
            
            String value = abuf.toString();
            
            // A repeated attribute name overwrites the earlier value.
            attribs.put(trimSpaces(aname), value);
          }
        }
        // The first start tag seen becomes the root. An empty element like "<a/>" reports onStartTag
        // then onEndTag.
        if (isStart) {
          if (rootTag == null) {
            rootTag = name;
          }
          if (name.equals(rootTag)) {
            rootDepth++;
          }
          handler.onStartTag(name, attribs);
        }
        if (isSimple || !isStart) {
          handler.onEndTag(name);
          if (rootTag != null) {
            if (name.equals(rootTag) && --rootDepth <= 0) {
              // Closing the root is signalled with ParseException, which the catch below turns
              // into a normal return. A nested element with the root's name does not end parsing.
              throw new ParseException(); // root element closed
            }
          }
        }
      } while (true);
    }
    catch (ParseException pe) {
      // Leave silently
    }
  }
  
  public XmlParser() {
  }
  
  /**
   * replacement for String.split() in CLDC
   */
  public static String[] split(String original, String separator) {
    if (original == null) {
      throw new IllegalArgumentException("null original text!");
    }
    if (separator == null) {
      throw new IllegalArgumentException("null separator text!");
    }
    
    // Always returns at least one element. split("a,,b", ",") gives {"a", "", "b"}, and a trailing
    // separator yields a final empty string.
    Vector nodes = new Vector();
    String s0 = original;
    int index = s0.indexOf(separator);
    while (index >= 0) {
      nodes.addElement(s0.substring(0, index));
      s0 = s0.substring(index + separator.length());
      index = s0.indexOf(separator);
    }
    nodes.addElement(s0);
    String[] results = new String[nodes.size()];
    if (nodes.size() > 0) {
      for (int i = 0; i < nodes.size(); i++) {
        results[i] = (String) nodes.elementAt(i);
      }
    }
    return results;
  }
  
  /**
   * trimSpaces is a simple implementation of the trim() function that cuts the
   * space characters from the ends of the trimmed string.
   * 
   * @param is the trimmed string
   * @return String trimmmed string
   */
  public static String trimSpaces(String is) {
    // Only ' ' is trimmed, not tabs or newlines. An all-space string leaves nb at 0 and ne at len,
    // so it comes back unchanged.
    char cs = ' ';
    String retval = is;
    if (is == null) return retval;
    if (retval.length() > 0) {
      int len = retval.length();
      int nb = 0;
      for (int i = 0; i < len; i++) {
        if (retval.charAt(i) != cs) {
          nb = i;
          break;
        }
      }
      int ne = len;
      for (int i = len - 1; i >= 0; i--) {
        if (retval.charAt(i) != cs) {
          ne = i + 1;
          break;
        }
      }
      retval = retval.substring(nb, ne);
    }
    return retval;
  }
  
  /**
   * replaceAll(is, before, after) replaces all occurrences of the String
   * "before" in "is" by the String "after".
   */
  public static String replaceAll(String is, String before, String after) {
    StringBuffer buf = new StringBuffer();
    char[] ca = is.toCharArray();
    char[] bca = before.toCharArray();
    
    int a0 = 0;
    int a1;
    for (int i = 0; i < ca.length; i++) {
      // Only starts a comparison when the whole of "before" still fits. An empty "before" throws
      // ArrayIndexOutOfBoundsException at bca[0].
      if (ca[i] == bca[0] && ca.length - i >= bca.length) {
        a1 = i;
        boolean match = true;
        int j = 1;
        i++;
        while (j < bca.length) {
          if (ca[i] != bca[j]) {
            match = false;
            break;
          }
          i++;
          j++;
        }
        if (match) {
          // Here i is one past the match. With is="abcd" and before="bc", i=3, so "a" is copied
          // and a0 becomes 3.
          buf.append(ca, a0, i - a0 - bca.length);
          a0 = i;
          buf.append(after);
          i--; // continue right after the replaced occurrence
        }
        else {
          i = a1; // retry from the next character
        }
      }
    }
    
    buf.append(ca, a0, ca.length - a0);
    return buf.toString();
  }
  
  /**
   * Alternative Long.parseLong() that works also if the string contains Arabic
   * digits embedded in the Latin digits. If other types of digits (Indian, ..)
   * occur in s0, then we must add similar code here.
   * 
   * @param s0 a string with Western or Arabic digits
   * @return Long numeric value of the string
   */
  public static long parseLongAnyDigits(String s0) {
    return Long.parseLong(toWesternDigits(s0));
  }
  
  /**
   * Replaces non-Latin digits (Arabic form) by the Latin digits of the string
   * S0.
   * @param s0 any string
   * @return String
   */
  public static String toWesternDigits(String s0) {
    char[] ca = s0.toCharArray();
    char ch;
    for (int i = 0; i < ca.length; i++) {
      ch = ca[i];
      // U+0660..U+0669 map to '0'..'9' by subtracting 0x630. U+06F0..U+06F9 do the same by
      // subtracting 0x6C0.
      if (ch >= '\u0660' && ch <= '\u0669') //0660-0669 = Arabic
        ca[i] = (char) (ch - 0x630);
      else if (ch >= '\u06f0' && ch <= '\u06f9') //06F0-06F9 = Extended Arabic
        ca[i] = (char) (ch - 0x6c0);
    }
    return new String(ca);
  }
  
  /**
   * findMatch() attempts to find the chars of simpleNumbers in delimitedString,
   * starting at startIndex. After the first char, only the chars of
   * delimitedString contained in the 'delimiters' Vector are compared; all
   * other chars are skipped. Before searching, the chars of delimitedString are
   * translated by the translator table.
   * 
   * @param delimitedString a string with delimited words
   * @param simpleNumbers a string with small numbers separated by space
   * @param delimiters a Vector of Character objects that are compared
   * @param translator a 1-to-1 translation char-to-char table
   * @param startIndex start searching from this index
   * @return Position match with start index -1 if nothing was found
   */
  public static Position findMatch(String delimitedString, String simpleNumbers,
      Vector delimiters, Hashtable translator, int startIndex) {
    
    Position match = new Position(-1, 0);
    char[] tp = delimitedString.toCharArray();
    char[] sp = simpleNumbers.toCharArray();
    int j, k;
    int u0;
    
    //first, perform the translation of the tp array
    char ch;
    for (int i = 0; i < tp.length; i++) {
      ch = tp[i];
      // Translation is applied to a copy, so the returned indexes refer to positions in
      // delimitedString.
      if (translator.containsKey(new Character(ch))) {
        tp[i] = ((Character) translator.get(new Character(ch))).charValue();
      }
    }
    
    j = startIndex-1; //take care about correct first j step
    while (true) {
      if (++j >= tp.length) break;
      // Only the first char matches at any position. Later chars are compared only where tp holds
      // a delimiter; other chars are stepped over but still counted in the match length.
      if (tp[j] == sp[0]) {
        //we have first char equal, search for the rest
        u0 = j;
        k = 1;
        while (k < sp.length && j < tp.length - 1) {
          //chars not in the delimiters vector are skipped
          if (delimiters.contains(new Character(tp[++j]))) {
            if ((tp[j]) != sp[k]) {
              //we do no more need the current j value since we failed
              j--;
              break;
            }
            k++;
          }
        }
        if (k == sp.length) {
          //if we got here, we have the match; a single char matches by itself.
          match.setColumn(u0);
          match.setLine((j - u0) + 1);
          return match;
        }
      }
    }
    return match; //empty match
  }
  
  /**
   * findAll() finds all matches of simpleNumbers in delimitedString as
   * described in findMatch(); each search starts after the start of the
   * previous match.
   * 
   * @param delimitedString a string with delimited words
   * @param simpleNumbers a string with small numbers separated by space
   * @param delimiters a Vector of Character objects that are compared
   * @param translator a 1-to-1 translation char-to-char table
   * @return Position match a vector of zero or more Position objects with start index
   *         and length values for each match
   */
  public static Vector findAllMatches(String delimitedString,
      String simpleNumbers, Vector delimiters, Hashtable translator) {
    
    Position match;
    int u0;
    Vector matches = new Vector();
    
    u0 = -1;
    do {
      // Each search starts one past the previous match start, so matches may overlap.
      match = findMatch(delimitedString, simpleNumbers, delimiters, translator, u0+1);
      u0 = match.getColumn();
      if (u0 >= 0) {
        matches.addElement(match);
      }
    } while (u0 >= 0);
    
    return matches;
  }
  
  /**
   * Translates the String in the UTF coding scheme as used in Java
   * to URL escape sequences e.g. 4% -> 4%25
   * It should return ASCII-equivalent string although the original could be UTF-8
   * 
   * @param original original UTF string
   * @return String URL-encoded representation of the string
   * @throws java.io.IOException if the string cannot be written
   */
  public static String urlEncode(String original) throws IOException {
    
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    DataOutputStream dos = new DataOutputStream(baos);
    StringBuffer sb = new StringBuffer();
    
    int c;
    // writeUTF emits modified UTF-8 behind a two-byte length prefix, so the length is capped at
    // 65535 encoded bytes. Lead bytes below 0xE0 take one continuation byte and below 0xF0 take
    // two.
    dos.writeUTF(original);
    ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
    
    // skip the two length bytes written by writeUTF
    bais.read();
    bais.read();
    c = bais.read();
    
    while (c >= 0) {
      if (c >= 'a' && c <= 'z' ||
          c >= 'A' && c <= 'Z' ||
          c >= '0' && c <= '9' ||
          c == '.' || c == '-' || c == '*' || c == '_') {
        sb.append((char) c);
      }
      else if (c == ' ') {
        sb.append('+');
      }
      else {
        if (c < 128) {
          appendPercentHex(c,sb);
        }
        else if (c < 224) {
          appendPercentHex(c,sb);
          appendPercentHex(bais.read(),sb);
        }
        else if (c < 240) {
          appendPercentHex(c,sb);
          appendPercentHex(bais.read(),sb);
          appendPercentHex(bais.read(),sb);
        }
      }
      c = bais.read();
    }
    
    return sb.toString();
  }
  
  private static void appendPercentHex(int i, StringBuffer sb) {
    sb.append('%');
    // Pads to two hex digits, so 5 becomes "%05". Digits come out lowercase.
    if (i < 16) sb.append('0');
    sb.append(Integer.toHexString(i));
  }
}
