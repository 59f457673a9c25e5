import java.io.InputStream;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * The ConfWizard class is what parses an XML file describing the details
 * of a slide show.
 *
 * @see ShowConfiguration
 */
public class ConfWizard implements ContentHandler {

  /** The parser being used on the Show Configuration File */
  private XMLReader reader;

  /** The input file */
  private InputSource source;

  /** The show configuration currently being filled in */
  private ShowConfiguration showConf;

  /** The slide configuration currently being filled in */
  private SlideConfiguration slideConf;

  /** A vector of tags read */
  private Vector tags;

  /** The name of the element whose character data is being read */
  private String toSet;

  /** The character data of the current element read so far */
  private String text = "";

  /** A string containing the base path of the Show Configuration File */
  private String basePath;

  /** Flag, if showaudio set to true - slide audio config handled here */
  private boolean showAudioSet = false;

  /** Flag, if showtext set to true - slide text config handled here */
  private boolean showTextSet = false;

  // various constants to help identify the kind of data being processed
  private final String SHOW = "show";
  private final String SLIDE = "slide";
  private final String SHOW_TITLE = "name";
  private final String SHOW_LENGTH = "length";
  private final String SHOW_DELAY = "defaultdelay";
  private final String SHOW_AUDIO_ENABLED = "showaudio";
  private final String SHOW_TEXT_ENABLED = "showtext";
  private final String SHOW_BACKGROUND_ENABLED = "background";
  private final String VOLUME = "volume";
  private final String BACKVOLUME = "backvolume";
  private final String SLIDE_TITLE = "title";
  private final String IMAGE_TYPE = "imagetype";
  private final String AUDIO_ENABLED = "audio";
  private final String TEXT_ENABLED = "text";
  private final String SLIDE_DELAY = "delay";


  /**
   * The main constructor, reads in a slideshow config and presentation.
   *
   * @param base   The base URL that is put in front of the directory of
   *               the configuration file to form the base path of the
   *               other files.
   * @param path   The path to the configuration file, loaded as a
   *               resource relative to this class.
   * @throws IllegalArgumentException if the file can't be read as a show
   * @throws IllegalStateException if no XML parser can be made
   */
  public ConfWizard(String base, String path) {
    try {
      SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
      saxParserFactory.setNamespaceAware(true);
      saxParserFactory.setValidating(false);
      // keep external entities and DTDs from being loaded
      try {
        saxParserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        saxParserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        saxParserFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      } catch(Exception e) { }
      SAXParser saxParser = saxParserFactory.newSAXParser();
      reader = saxParser.getXMLReader();
      reader.setContentHandler(this);
        // The directory part of path, including its trailing slash, is put after base. For
        // example, base "root/" and path "show/conf.xml" give "root/show/". A path with no '/'
        // gives base alone.
        basePath = base + path.substring(0,path.lastIndexOf('/')+1);
      try {
        Class myClass = getClass();
        // A resource that can't be found gives a null stream. Whatever the parse then throws is
        // caught below and rethrown as IllegalArgumentException.
        InputStream is = myClass.getResourceAsStream(path);
        tags = new Vector(0);
        toSet = new String();
        reader.parse(new InputSource(is));
      } catch(Exception e) {
        System.err.println(e.toString());
        throw new IllegalArgumentException("cannot read the show configuration " + path, e);
      }
    } catch(SAXException saxe) {
        System.err.println("sax exception thrown");
        System.err.println(saxe.toString());
        saxe.printStackTrace(System.out);
        throw new IllegalStateException(saxe);
    } catch(ParserConfigurationException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Retrieves a pointer to the show's configuration as detailed by the
   * XML file.
   *
   * @return the show's configuration data.
   * @see ShowConfiguration
   */

  public ShowConfiguration getShowConfiguration() { return showConf; }

  //---- ContentHandler methods using SAX parser

  /**
   * If the application needs to be aware of the locator it
   * can hold on to the locator object passed in with this method.
   *
   * <p><b>N.B.</b> we do nothing with this method!</p>
   *
   * @param locator <i>not used</i>
   */
  public void setDocumentLocator(Locator locator) { }

  /**
   * <p>Receive notification of the beginning of the document.</p>
   *
   * <p><b>N.B.</b> the method is cruft as it does nothing at all!</p>
   */
  public void startDocument() {
  }

  /**
   * <p>Receive notification of the end of the document.</p>
   *
   * <p><b>N.B.</b> the method is cruft as it does nothing at all!</p>
   */
  public void endDocument() {
  }

  /**
   * Receive notification of a processing instruction.
   * <p>Unused by the ConfWizard so replaced with no-op</p>
   *
   * @param target the target name
   * @param data the data string
  */
  public void processingInstruction(String target, String data) {
  }

  /**
  * Receive notification of the start of an element.
  * <p>Retrieves local name argument.</p>
  *
  * @param uri <i>unused</i>
  * @param localName the local name
  * @param qName <i>unused</i>
  * @param atts <i>unused</i>
  *
  */
  public void startElement(String uri, String localName, String qName,
    Attributes atts) {
    // Each element starts with fresh text, so character data from the element before it is never
    // joined on.
    text = "";
    // Names are compared with ==. The constants are string literals, so they only match when the
    // parser hands over the same interned String instances.
    if( localName == SHOW ) {
      showConf = new ShowConfiguration();
      showConf.setBasePath( basePath );
      // The show and slide containers clear the target, so whitespace between their child elements
      // is never stored.
      toSet = "";
    } else if( localName == SLIDE ) {
      slideConf = new SlideConfiguration();
      toSet = "";
    } else {
      toSet = localName;
    }
    return;
  }

  /**
  * Receive notification of the end of an element.
  *
  * @param uri <i>not used</i>
  * @param localName the local element name which has ended
  * @param qName <i>not used</i>
  *
  */
  public void endElement(String uri, String localName, String qName) {
    // A slide delay of -1 means the slide set none, so the show default is used. The show default
    // must therefore be read before the slide ends.
    if( localName == SLIDE ) {
      if( slideConf.getDelay() == -1 )
        slideConf.setDelay(showConf.getDefaultDelay());
      // Once showaudio or showtext has been read, its show-wide value replaces each later slide's
      // own audio or text flag.
      if( showAudioSet )
        slideConf.setAudioEnabled(showConf.getAudioEnabled());
      if( showTextSet )
        slideConf.setTextEnabled(showConf.getTextEnabled());
      showConf.addSlide(slideConf);
    }
    // Clearing the target keeps text that comes after a closing tag from being stored anywhere.
    toSet = "";
  }

  /**
  * Receive notification of a skipped entity.
  * <p>Unused by the ConfWizard so replaced with no-op</p>
  *
  * @param name the name of the skipped entity
  *
  */
  public void skippedEntity(String name) {
  }

  /**
   * Begin the scope of a prefix-URI Namespace mapping.
   * <p>Unused by the ConfWizard so replaced with no-op</p>
   *
   * @param prefix the Namespace prefix being declared
   * @param uri <i>unused</i>
   */
  public void startPrefixMapping(String prefix, String uri)  {
  }

  /**
   * End the scope of a prefix-URI Namespace mapping.
   * <p>Unused by the ConfWizard so replaced with no-op</p>
   *
   * @param prefix the Namespace prefix being declared
   */
  public void endPrefixMapping(String prefix) {
  }

  /**
  * Receive notification of character data.
  * <p>Stores the value in the show or slide setting named by the
  * current element.</p>
  *
  *@param ch the characters
  *@param start the start position in the array
  *@param length the number of characters to use
  *
  */
  public void characters(char[] ch, int start, int length)   {

    // The whole buffer is turned into a String and only the given range is kept.
    String value = String.valueOf(ch).substring(start, start + length);
    // the parser may hand an element's text over in several pieces
    text = text + value;
    // The setting is applied again on every chunk with all the text so far, so the last call holds
    // the full value. For example, "12" sent as "1" and "2" sets 1 and then 12. A number that
    // won't parse throws NumberFormatException, and the constructor reports it as
    // IllegalArgumentException.
    value = text;
    if(value.compareTo("/n") != 0) {
      if(toSet == "") {}
      else if(toSet == SHOW_TITLE)
        showConf.setTitle(value);
      else if(toSet == SHOW_LENGTH)
        showConf.setLength(Integer.parseInt(value));
      else if(toSet == SHOW_DELAY)
        showConf.setDefaultDelay(Integer.parseInt(value));
      else if(toSet == SHOW_AUDIO_ENABLED) {
        showAudioSet = true;
        // Only the exact text "yes" enables a flag. "Yes", " yes" or anything else turns it off.
        if(value.compareTo("yes") == 0)
          showConf.setAudioEnabled(true);
        else
          showConf.setAudioEnabled(false);
      } else if(toSet == SHOW_TEXT_ENABLED) {
        showTextSet = true;
        if(value.compareTo("yes") == 0)
          showConf.setTextEnabled(true);
        else
          showConf.setTextEnabled(false);
      } else if(toSet == SHOW_BACKGROUND_ENABLED) {
        if(value.compareTo("yes") == 0)
          showConf.setBackgroundEnabled(true);
        else
          showConf.setBackgroundEnabled(false);
      } else if(toSet == VOLUME) {
        showConf.setVolume(Double.parseDouble(value));
      } else if(toSet == BACKVOLUME) {
        showConf.setBackgroundVolume(Double.parseDouble(value));
      } else if(toSet == SLIDE_TITLE)
          slideConf.setTitle(value);
      else if(toSet == IMAGE_TYPE)
          slideConf.setImageType(value);
      else if(toSet == AUDIO_ENABLED) {
          if(value.compareTo("yes") == 0)
            slideConf.setAudioEnabled(true);
          else
            slideConf.setAudioEnabled(false);
      } else if(toSet == TEXT_ENABLED) {
          if(value.compareTo("yes") == 0)
            slideConf.setTextEnabled(true);
          else
            slideConf.setTextEnabled(false);
      } else if(toSet == SLIDE_DELAY)
          slideConf.setDelay(Integer.parseInt(value));
    }
  }

  /**
  * Receive notification of ignorable whitespace in element content.
  * <p>Unused by the ConfWizard so replaced with no-op</p>
  *
  *@param ch the characters
  *@param start the start position in the array
  *@param length the number of characters to use
  *
  */
  public void ignorableWhitespace(char[] ch, int start, int length) {
  }

}
