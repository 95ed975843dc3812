/*
 * Checks the converter that turns a PDF into a text file beside it. The file.tmp holds a header,
 * the raw extracted text and a dashed separator, then a second header with one word per line and a
 * blank line after each sentence. The test PDFs are built with PDFBox in a temporary folder. A
 * file that is no PDF gives both sections empty, and an unknown charset name throws.
 */
package com.solrevex.operator.textmining.io.tools;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.pdfbox.pdmodel.PDDocument;
import org.pdfbox.pdmodel.PDPage;
import org.pdfbox.pdmodel.edit.PDPageContentStream;
import org.pdfbox.pdmodel.font.PDType1Font;

public class FileToSingleWordFormatTest
{
	
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	
	/**
	 * Runs the conversion on file and reads back the lines of the file.tmp it writes beside it.
	 */
	private List<String> convert(File file) throws Exception
	{
		// The constructor does the whole conversion; its output file is named by appending .tmp to
		// the input path.
		new FileToSingleWordFormat(file, "UTF-8");
		return Files.readAllLines(new File(file.getPath() + ".tmp").toPath(), StandardCharsets.UTF_8);
	}
	
	@Test
	public void writesOneWordALineAndABlankLineAfterEachSentence() throws Exception
	{
		File pdf = this.folder.newFile("two.pdf");
		PDDocument doc = new PDDocument();
		PDPage page = new PDPage();
		doc.addPage(page);
		PDPageContentStream content = new PDPageContentStream(doc, page);
		content.beginText();
		content.setFont(PDType1Font.HELVETICA, 12);
		content.moveTextPositionByAmount(72, 700);
		content.drawString("The cat sat on the mat. It was");
		content.moveTextPositionByAmount(0, -20);
		// The second sentence goes on over the line break.
		content.drawString("happy.");
		content.endText();
		content.close();
		doc.save(pdf.getPath());
		doc.close();
		
		List<String> lines = convert(pdf);
		
		// The raw section keeps the PDF's own line break, so the second sentence is split over two
		// lines here.
		assertEquals(Arrays.asList("DER TEXT IN REINFORM:", "", "The cat sat on the mat. It was", "happy."),
				lines.subList(0, 4));
		// The word section is found by its header because the raw section's length depends on the
		// extraction; the line two above that header is the first separator.
		int words = lines.indexOf("DER TEXT GEBREAKITERATORT:");
		assertEquals("-----", lines.get(words - 2));
		// In the word section the sentence "It was happy." is joined across the line break, and
		// one blank line follows each sentence.
		assertEquals(Arrays.asList("", "The", "cat", "sat", "on", "the", "mat.", "", "It", "was", "happy.", "", "-----"),
				lines.subList(words + 1, lines.size()));
	}
	
	@Test
	public void writesTheHeadersWithEmptyTextForAFileThatIsNoPdf() throws Exception
	{
		File text = this.folder.newFile("notes.txt");
		Files.write(text.toPath(), "Not a PDF. Only text.".getBytes(StandardCharsets.UTF_8));
		
		// Eight lines, both headers and both separators with nothing between them, so the text
		// read from a file that is no PDF is empty.
		assertEquals(Arrays.asList("DER TEXT IN REINFORM:", "", "", "-----", "", "DER TEXT GEBREAKITERATORT:", "", "-----"),
				convert(text));
	}
	
	@Test(expected = java.io.UnsupportedEncodingException.class)
	public void failsOnAnUnknownEncoding() throws Exception
	{
		// An unknown charset name throws from the constructor itself, before anything is written.
		new FileToSingleWordFormat(this.folder.newFile("a.txt"), "no-such-encoding");
	}
	
}
