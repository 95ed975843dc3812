/*
 * Extracts the text of a PDF with PDFBox and writes it to a file beside the input whose name has
 * ".tmp" appended, echoing progress to standard output. The constructor does all the work in one
 * pass. It gets the plain text first, then writes a header and the raw text, then a second header
 * followed by the text split into tokens, one per line. The private helpers turn strings into
 * word-per-line or space-free forms, and checkSpecialChar consults the wordList field.
 */
package com.solrevex.operator.textmining.io.tools;

import vellenex.jtokeniser.SentenceTokeniser;
import vellenex.jtokeniser.WhiteSpaceTokeniser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.LinkedList;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.pdfbox.pdmodel.PDDocument;
import org.pdfbox.util.PDFTextStripper;

/**
 * Reads a file and writes an output-file with exactly one word in one line.
 */
public class FileToSingleWordFormat {
    
    /**
     * List of a word, which can be surrounded by special characters.
     */
    private LinkedList<String> wordList = null;
    
    /**
     * 
     * @param file file to be converted into a single-word-file
     * @param encoding used encoding an OUTPUT file
     */
    public FileToSingleWordFormat(File file, String encoding) throws IOException {
        FileOutputStream out = null;
        try {
            // The output path is the input's absolute path plus ".tmp", so "/data/a.pdf" becomes
            // "/data/a.pdf.tmp"; FileOutputStream truncates any existing file of that name.
            out = new FileOutputStream(new File(file.getAbsoluteFile()+".tmp"));
            OutputStreamWriter writer = new OutputStreamWriter(out,encoding);
            // When the PDF cannot be read this is "", so the output still gets both headers and
            // separators but no words.
            String sourceStr = this.convertToPlainText(file);

            // Every line ending uses the platform's line.separator property, so the output's line
            // endings follow the operating system it runs on.
            writer.write("DER TEXT IN REINFORM:" + System.getProperty("line.separator"));
            System.out.println("DER TEXT IN REINFORM:");
            writer.write(System.getProperty("line.separator"));
            System.out.println("");
            writer.write(sourceStr + System.getProperty("line.separator"));
            System.out.println(sourceStr);
            writer.write("-----" + System.getProperty("line.separator"));
            System.out.println("-----");
            writer.write(System.getProperty("line.separator"));
            System.out.println("");

            writer.write("DER TEXT GEBREAKITERATORT:" + System.getProperty("line.separator"));
            System.out.println("DER TEXT GEBREAKITERATORT:");
            writer.write(System.getProperty("line.separator"));
            System.out.println("");

            // The tokenising is two-level: each token of the SentenceTokeniser is split again by a
            // WhiteSpaceTokeniser, each inner token goes on its own line, and the blank line
            // written after each outer token marks where it ended.
            SentenceTokeniser sentences = new SentenceTokeniser(sourceStr);
            
            while (sentences.hasMoreTokens()) {
                WhiteSpaceTokeniser wst = new WhiteSpaceTokeniser(sentences.nextToken());
                while (wst.hasMoreTokens()) {
                    String current = wst.nextToken();

                    writer.write(current+ System.getProperty("line.separator"));
                }
                writer.write(System.getProperty("line.separator"));
            }
            writer.write("-----" + System.getProperty("line.separator"));
            System.out.println("-----");

            // The writer is closed before the stream so its buffered characters reach the file;
            // closing an already closed FileOutputStream in finally has no further effect.
            writer.close();
            out.close();
        } finally {
            if (out != null) out.close();
        }
    }


    
    /**
     * Reads a PDF.
     * @param file file to be processed.
     * @return the plain text of the file, or an empty string if it could not be read.
     */
    private String convertToPlainText(File file){
        PDDocument doc = null;
        String targetString="";
        try
        {
            // PDFTextStripper returns the text of the whole loaded document as one string. On an
            // IOException the method prints the trace and returns "" instead of throwing, so
            // callers never see the failure.
            doc = PDDocument.load( file );
            PDFTextStripper stripper = new PDFTextStripper();
            targetString=stripper.getText(doc);
            doc.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            targetString=new String("");
            // load may have succeeded before getText failed, so the document is closed here as
            // well; an error from this close is ignored.
            if (doc != null) try { doc.close(); } catch (IOException e2) {}
        }
        return targetString;
    }
    
    private String line4line(String input) {
        // StringTokenizer treats each character of the separator as a delimiter, so with "\r\n"
        // both characters split and empty lines vanish. Each line is then passed through
        // plainString and the results are joined without any gap, e.g. "a b\nc" gives "abc".
        StringTokenizer sT = new StringTokenizer(input, System.getProperty("line.separator"));
        String temp="";
        
        while (sT.hasMoreTokens()) {
            temp+=plainString(sT.nextToken());
        }
        
        return temp;
    }
    
    private String plainString(String input) {
        // Runs of spaces are dropped and the words glued together, so "x  y" gives "xy"; each word
        // is also echoed.
        StringTokenizer sT = new StringTokenizer(input, " ");
        String temp="";
        
        while (sT.hasMoreTokens()) {
            String currentWord= sT.nextToken();
            temp += currentWord;
            System.out.println("TEMP: " +currentWord);
        }
        return temp;
    }
    
    /**
     * Splits the input at non-word characters, putting every piece on its own line.
     */
    private String checkSpecialChar(String input) {
        System.out.println("CHECKING: " +input);
        
        String endInput="";
        Pattern pattern = Pattern.compile("\\W");       
        Matcher matcher = pattern.matcher(input);       
        int start = 0;
        int pos = 0;
        int end=-1;
        String one, two;
        boolean done;
    
        // Each match of \W is one non-word character. The text since the previous match is "one"
        // and the character itself is "two", so "a,,b" yields "a", ",", then an empty "one" that
        // is skipped, then ",". The "b" after the last match is handled below.
        while (matcher.find()) {
            start = matcher.start();
            end=matcher.end();
            one = input.substring(pos, start);
            two = input.substring(start, end);
            done = false;
            
            // A piece equal to a wordList entry gets an extra separator, which leaves a blank line
            // after it in the output.
            for (int i=0; i<wordList.size(); i++) {
                if (one.equals(wordList.get(i))) {
                    one=one + System.getProperty("line.separator");
                    done = true;
                }
                if (two.equals(wordList.get(i))) {
                    two=two + System.getProperty("line.separator");
                    done = true;
                }
                if (done) break;
            }
            
            if (!one.equals("")) {
                endInput += one + System.getProperty("line.separator");
                System.out.println("ONE: " +one);
            }
            if (!two.equals("")) {
                endInput += two + System.getProperty("line.separator");
                System.out.println("TWO: " +two);
            }
            pos = end;
        }
        
        // "two" is never empty, so endInput is empty only when the input has no non-word character
        // at all; the whole input then becomes a single line.
        if (endInput.equals("")) endInput=input + System.getProperty("line.separator");
        // end stays -1 when nothing matched. Otherwise, text after the last match, such as "cd" in
        // "ab,cd", is still pending and is added here.
        if (end != -1 && end< input.length()) {
            String lastWord = input.substring(end, input.length());
            
            for (int i=0; i<wordList.size(); i++) {
                if (lastWord.equals(wordList.get(i))) {
                    lastWord=lastWord + System.getProperty("line.separator");
                    break;
                }
            }
            
            System.out.println("ATTENTION: " +lastWord);
            if (!lastWord.equals(" ")) endInput += lastWord + System.getProperty("line.separator");
        }
        return endInput;
    }
    
    /**
     * private class for searching the folder for files with ending pdf.
     */
    private class PdfFilter implements FilenameFilter{
	
        /**
         * checks if a file has ending pdf
         */
        @Override
        public boolean accept(File dir, String name){
            // Only the lowercased name's ending is checked, so "A.PDF" passes and so does a name
            // like "notpdf" that has no dot.
            if (name.toLowerCase().endsWith("pdf")) {
                return true;
            } else return false;
        }
        

    }
}
