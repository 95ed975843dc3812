/*
 * Builds a dom4j XML document that describes each column of a source data file as a named
 * attribute, then writes it to a given file. Column 1 is the entity label and column 2 the
 * entityOriginal attribute. From column 3 onward, each offset in externalEvidence gets a word
 * attribute plus whichever of prefix, suffix, ngrams, pos and regex are enabled, each taking the
 * next column number. The lengths and flags only decide which attributes appear; their values are
 * never written into the document.
 */
package trainfile;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.XMLWriter;

public class XMLFileBuilder {
  
  private File    sourcefile;
  private String  classes;
  private int     prefixLength, suffixLength, nGramLength;
  private boolean POS, Regex;
  /**
   * Each offset is used only as a name prefix, such as "-1word", and the array order fixes the
   * column order.
   */
  private int     externalEvidence[];
  
  public XMLFileBuilder(File f, String s, int pre, int suf, int gram,
          boolean pos, boolean regex, int externalEvidence[]) {
  
    sourcefile = f;
    classes = s;
    prefixLength = pre;
    suffixLength = suf;
    nGramLength = gram;
    POS = pos;
    Regex = regex;
    this.externalEvidence = new int[externalEvidence.length];
    // The builder keeps the caller's array itself, so changes the caller makes to it before write
    // show up in the output.
    this.externalEvidence = externalEvidence;
  }
  
  public void write(File f) throws IOException {
  
    // FileWriter uses the platform default encoding and replaces any existing file; close flushes
    // the XML to disk.
    XMLWriter outFile = new XMLWriter(new FileWriter(f));
    Document doc = createDocument();
    outFile.write(doc);
    outFile.close();
  }
  
  private Document createDocument() {
  
    Document document = DocumentHelper.createDocument();
    Element eAttributeSet = document.addElement("attributeset");
    // Next free source column; columns 1 and 2 belong to the two entity entries, and every
    // attribute added below advances it by one.
    int col = 3;
    
    // Only this label and the entityOriginal attribute carry the classes list; the per-offset
    // feature attributes have none.
    Element eAttribute = eAttributeSet.addElement("label").addAttribute(
            "name", "entity");
    eAttribute.addAttribute("sourcefile", sourcefile.getAbsolutePath());
    eAttribute.addAttribute("sourcecol", "1");
    eAttribute.addAttribute("valuetype", "nominal");
    eAttribute.addAttribute("blocktype", "single_value");
    eAttribute.addAttribute("classes", classes);
    
    eAttribute = eAttributeSet.addElement("attribute").addAttribute("name",
            "entityOriginal");
    eAttribute.addAttribute("sourcefile", sourcefile.getAbsolutePath());
    eAttribute.addAttribute("sourcecol", "2");
    eAttribute.addAttribute("valuetype", "nominal");
    eAttribute.addAttribute("blocktype", "single_value");
    eAttribute.addAttribute("classes", classes);
    
    // Example: with offsets {-1,0,1}, prefix and suffix lengths positive and the rest off, each
    // offset takes three columns, so -1 gets 3 to 5, 0 gets 6 to 8 and 1 gets 9 to 11.
    for (int i = 0; i < externalEvidence.length; i++) {
      int n = externalEvidence[i];
      
      // Word
      eAttribute = eAttributeSet.addElement("attribute").addAttribute("name",
              n + "word");
      eAttribute.addAttribute("sourcefile", sourcefile.getAbsolutePath());
      eAttribute.addAttribute("sourcecol", new Integer(col++).toString());
      eAttribute.addAttribute("valuetype", "nominal");
      eAttribute.addAttribute("blocktype", "single_value");
      
      // Prefix
      if (prefixLength > 0) {
        eAttribute = eAttributeSet.addElement("attribute").addAttribute(
                "name", n + "prefix");
        eAttribute.addAttribute("sourcefile", sourcefile.getAbsolutePath());
        eAttribute.addAttribute("sourcecol", new Integer(col++).toString());
        eAttribute.addAttribute("valuetype", "nominal");
        eAttribute.addAttribute("blocktype", "single_value");
      }
      
      // Suffix
      if (suffixLength > 0) {
        eAttribute = eAttributeSet.addElement("attribute").addAttribute(
                "name", n + "suffix");
        eAttribute.addAttribute("sourcefile", sourcefile.getAbsolutePath());
        eAttribute.addAttribute("sourcecol", new Integer(col++).toString());
        eAttribute.addAttribute("valuetype", "nominal");
        eAttribute.addAttribute("blocktype", "single_value");
      }
      
      // NGrams
      if (nGramLength > 0) {
        eAttribute = eAttributeSet.addElement("attribute").addAttribute(
                "name", n + "ngrams");
        eAttribute.addAttribute("sourcefile", sourcefile.getAbsolutePath());
        eAttribute.addAttribute("sourcecol", new Integer(col++).toString());
        eAttribute.addAttribute("valuetype", "nominal");
        eAttribute.addAttribute("blocktype", "single_value");
      }
      
      // POS
      if (POS) {
        eAttribute = eAttributeSet.addElement("attribute").addAttribute(
                "name", n + "pos");
        eAttribute.addAttribute("sourcefile", sourcefile.getAbsolutePath());
        eAttribute.addAttribute("sourcecol", new Integer(col++).toString());
        eAttribute.addAttribute("valuetype", "nominal");
        eAttribute.addAttribute("blocktype", "single_value");
      }
      
      // The block order here fixes which column each feature is expected in, so reordering these
      // blocks shifts every later column number.
      if (Regex) {
        eAttribute = eAttributeSet.addElement("attribute").addAttribute(
                "name", n + "regex");
        eAttribute.addAttribute("sourcefile", sourcefile.getAbsolutePath());
        eAttribute.addAttribute("sourcecol", new Integer(col++).toString());
        eAttribute.addAttribute("valuetype", "nominal");
        eAttribute.addAttribute("blocktype", "single_value");
      }
      
    }
    return document;
  }
  
}
