/*
 * Builds a website from XML sources: it checks for xml/global.xml, prepares a temp directory with
 * shell commands, collapses the XML into temp/xml/data.xml and reads properties out of it through
 * a stylesheet. The dimensions and positions named in those properties fill a DocumentSpace, whose
 * cartesian product traversePoints walks, numbering each point, recording it as XML and computing
 * its output file. After the points go to temp/xml/points.xml, makeDocument renders one page per
 * point ID. go must keep this order, as each step reads files or fields that earlier steps fill.
 */
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;

public class WebTransform {
	/**
	 * Relative paths resolve against the working directory, which go expects to be the site root.
	 */
	static final File globalXMLFile = new File("xml/global.xml");
	static final String POS_SEPARATOR = "_";

	static final String WEB_TRANSFORM_HOME = System.getenv("WEB_TRANSFORM_HOME");
	static final File xslFile =  new File("xsl/stylesheet.xsl");
	static final File inFile = new File("temp/xml/data.xml");
	static final File pointsFile = new File("temp/xml/points.xml");
	
	File outputPath = null;
	
	String PWD;
	String docext;

	Properties properties = new Properties();
	
	/**
	 * Highest point ID assigned so far, which is also the last valid index into pointFilenames.
	 */
	int lastPointID = 0;
	
	StringBuffer pointsData = new StringBuffer();			
	
	ArrayList<File> pointFilenames = new ArrayList<File>();		
	
	XMLTransformer xmlTransformer  = null; 
	
	Runtime runtime = Runtime.getRuntime();
	
	DocumentSpace docSpace = new DocumentSpace();

	public WebTransform() {
		try{
			PWD = new File(".").getCanonicalPath();
			// Point IDs start at 1, so index 0 is a placeholder
			pointFilenames.add(null);
		} catch (Exception e) {}
	}

	public static void main(String[] args) {
		WebTransform webTransform = new WebTransform();
		boolean distribution = false;
		boolean docsOnly = false;
		String outPath = "output";

		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("--dist"))
				distribution = true;

			if (args[i].equals("--docsonly"))
				docsOnly = true;

			// "--outpath" consumes the next argument; if it is the last one, the default "output"
			// stays.
			if (args[i].equals("--outpath") && i+1 < args.length) outPath = args[++i];
		}
		
		webTransform.go(distribution, docsOnly, outPath);
	}

	public void go(boolean dist, boolean docsOnly, String outPath) {
		if (! globalXMLFile.exists()) {
			System.out.println("The current directory does not contain web-transform website files. Exiting...");
			System.exit(0);
		}
		outputPath = new File(outPath);

		// Create temporary directory and xsl files
		exec("mkdir " + PWD + "/temp");
		exec("mkdir " + PWD + "/temp/xsl");
		exec("mkdir " + PWD + "/temp/xml");
		exec("cp " + WEB_TRANSFORM_HOME + "/xsl/stylesheet.xsl " + PWD + "/temp/xsl");

		xmlTransformer = new XMLTransformer(xslFile);
		outputPath.mkdir();
		
		// Collapse XMLes to single XML file
		new XMLTransformer( new File(WEB_TRANSFORM_HOME + "/xsl/collapse-xml.xsl")).transform(globalXMLFile, inFile, "base=>" + PWD + "/xml");

		try {
			// Load properties into a hashtable
			String data = new XMLTransformer( new File(WEB_TRANSFORM_HOME + "/xsl/pull-properties.xsl")).transform(inFile);
			// The stylesheet's text output is parsed as key=value lines.
			ByteArrayInputStream byteIn = new ByteArrayInputStream(data.getBytes());
			properties.load(byteIn);
		} catch (Exception e) {
			System.out.println("failed to load properties from data.xml using pull-info.xsl");
			return;
		}
		
		// Output the properties
		System.out.println("Properties for this transform (generated from data.xml)");
		System.out.println("-------------------------------------------------------");			

		Enumeration propertyNames = properties.propertyNames();
		while (propertyNames.hasMoreElements()) {
			String property = (String) propertyNames.nextElement();
			System.out.println(property + " = " + properties.getProperty(property));
		}		
		
		// Collapse base library into output 
		if (! docsOnly) {			
			if (dist) {
				exec("copy-base " + outputPath.getPath());			
				
				// Removing the file first means functions.php is present only when php-features is
				// "yes"; an unset property counts as off.
				exec("rm " + outputPath.getPath() + "/functions.php");
				if ("yes".equals(properties.getProperty("php-features"))) {
					exec("cp " + WEB_TRANSFORM_HOME + "/base/functions.php " + outputPath.getPath());
				}
			}
			else {
				// Non-distribution builds run copy-base-sym and link functions.php instead of
				// copying it.
				exec("copy-base-sym " + outputPath.getPath());			
				
				exec("rm " + outputPath.getPath() + "/functions.php");
				if ("yes".equals(properties.getProperty("php-features"))) {
					exec("ln -s " + WEB_TRANSFORM_HOME + "/base/functions.php " + outputPath.getPath());
				}
			}
		}
		
		// Traverse the document space and generate documents
		docext = properties.getProperty("doc-ext");
		String dimensions = properties.getProperty("dimensions");
		docSpace.addDimensions(dimensions);
		
		for(String dimension : docSpace.getDimensions()) {
			// Positions come from the plural property, e.g. dimension "lang" reads "langs".
			String positions = properties.getProperty(dimension+"s");
			docSpace.setDimensionPositions(dimension, positions);
		}
		

		// Process document space
		System.out.println("Start traversing points in the document space");
		System.out.println("-------------------------------------------------------");			
		traversePoints(0, new HashMap<String, String>());
		
		try (BufferedWriter output = new BufferedWriter( new FileWriter(pointsFile) )) {
		    output.write("<points>");
		    output.write(pointsData.toString());
		    output.write("</points>");
		}
		catch (IOException e) {
			System.out.println("Failed to write points data");
		}

		// IDs run from 1 to lastPointID, the same IDs written into points.xml and used as
		// pointFilenames indices.
		for (int i = 1; i <= lastPointID; i++)
			makeDocument(i);
	}

	/**
	 * Each recursion level adds one dimension's positions to a fresh copy of the point, so sibling
	 * branches never share a map. With lang "en de" and page "index about" it yields en/index,
	 * en/about, de/index, de/about as IDs 1 to 4.
	 */
	public void traversePoints(int dim, HashMap<String, String> point) {
		if (dim < docSpace.noDimensions()) {
			String dimension = docSpace.getDimensions().get(dim);
			ArrayList<String> positions = docSpace.getPositions(dimension);
			
			for (String position : positions) {
				HashMap<String, String> newPoint = new HashMap<String, String>();
				for (String key :  point.keySet())
					newPoint.put(key, point.get(key));
				
				newPoint.put(dimension, position);
								
				traversePoints(dim+1, newPoint);
			}
		} 
		else {
			lastPointID++;
			pointsData.append("<point id=\"" + lastPointID + "\">\n");
			// HashMap iteration order, so position elements inside a point follow no fixed order.
			for (String key : point.keySet()) {
				pointsData.append("\t<position name=\"" + key + "\" value=\"" + point.get(key) + "\"/>\n");
			}
			pointsData.append("</point>\n\n");
			
			// Names follow dimension order and skip hidden positions: en/index gives "en_index",
			// or "index" if lang was given as "en#".
			String filename = "";
			for (String dimension : docSpace.getDimensions()) {
				String position = point.get(dimension);
				if (docSpace.getDisplay(dimension, position)) {
					if (! filename.equals("")) 
						filename += POS_SEPARATOR;
					filename += position;
				}
			}
			
			// Appended in ID order after the null at index 0, so list index equals point ID.
			pointFilenames.add(new File(outputPath.getPath() + System.getProperty("file.separator") + filename + docext));
		}
	}
	
	/**
	 * Passes the ID as point-index so the main stylesheet picks that point; returns false with no
	 * file written when the transform fails.
	 */
	public boolean makeDocument(int pointID) {
		System.out.println("Writing: "+ pointFilenames.get(pointID).getPath());
		String xsltParameters = "point-index=>" + pointID ;
		String document = xmlTransformer.transform(inFile, xsltParameters );
		if (document == null) return false;
		// The stylesheet emits PHP tags as "@?php" and "?@", restored here to "<?php" and "?>".
		document = document.replace("@?php", "<?php").replace("?@", "?>");
		try (BufferedWriter output = new BufferedWriter( new FileWriter(pointFilenames.get(pointID).getPath()) )) {
		    output.write(document);
		}
		catch (IOException e) {e.printStackTrace();}
		return true;
	}

	/**
	 * Runs the command directly without a shell and waits for it; exit codes and exceptions are
	 * ignored.
	 */
	public void exec(String command) {
		try {runtime.exec(command).waitFor();} 
		catch (Exception e) {}
	}
}
