/*
 * Checks a fetched page against an expected text file by turning the page into the form that file
 * is written in and comparing trimmed strings. The setters must run before assertPageAsExpected:
 * baseDirectory and pageDescription locate the file, preTranslation optionally names an XSLT
 * stylesheet, and noTransform skips the XML rewrite. Any failure, including an unreadable file or
 * a failing stylesheet, is raised as a JUnit assertion error.
 */
package meltator.handlers;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;

import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import junit.framework.Assert;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * Compares a page with its description, a file in the base directory that holds the expected
 * page. Unless noTransform is "true", the page is written out as XML first; a preTranslation
 * stylesheet of the base directory is then applied to it.
 */
public class WebPageAsserter extends Assert {
	public void assertPageAsExpected(String html) {
		String actual = html;
		if (!"true".equals(noTransform)) {
			Document aDocument = Jsoup.parse(html);
			// XML syntax makes jsoup close every element, so the result can be fed to the XSLT
			// transformer; jsoup also wraps a fragment in html, head and body.
			aDocument.outputSettings().syntax(Document.OutputSettings.Syntax.xml);
			actual = aDocument.outerHtml();
		}
		if (preTranslation != null)
			actual = translate(actual);
		// The file name is the assertion message, so a mismatch reads like 'welcome.txt
		// expected:<[Welcome]> but was:<[]>'; trimming ignores only surrounding whitespace.
		assertEquals(pageDescription, read(pageDescription).trim(), actual.trim());
	}

	private String translate(String aPage) {
		StringWriter aResult = new StringWriter();
		try {
			TransformerFactory.newInstance().newTransformer(new StreamSource(new File(baseDirectory, preTranslation))).transform(new StreamSource(new StringReader(aPage)), new StreamResult(aResult));
		} catch (TransformerException anException) {
			// fail throws, so the result below is returned only after a successful transform.
			fail(preTranslation + ": " + anException);
		}
		return aResult.toString();
	}

	private String read(String aFileName) {
		try {
			return Files.readString(new File(baseDirectory, aFileName).toPath());
		} catch (IOException anException) {
			fail(aFileName + ": " + anException);
			// Never reached, since fail always throws; Java still requires a return here.
			return null;
		}
	}

	public String getPageDescription() {
		return pageDescription;
	}

	public void setPageDescription(String aPageDescription) {
		pageDescription = aPageDescription;
	}

	public void setPreTranslation(String aPreTranslation) {
		preTranslation = aPreTranslation;
	}

	public void setBaseDirectory(String aBaseDirectory) {
		baseDirectory = aBaseDirectory;
	}

	public void setNoTransform(String aNoTransform) {
		noTransform = aNoTransform;
	}

	private String pageDescription;
	private String preTranslation;
	private String baseDirectory;
	private String noTransform;
}
