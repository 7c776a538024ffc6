/*
 * Wraps a Xalan Transformer compiled once from a stylesheet, so one instance can transform many
 * inputs. Each call clears earlier parameters, sets those parsed from a "name=>value" string, and
 * returns the output as a string or writes it to a file. Failures yield null or a skipped write
 * rather than exceptions.
 */
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.xalan.processor.TransformerFactoryImpl;

public class XMLTransformer {
	TransformerFactory t_factory = null;
	Transformer transformer = null;
	
	public XMLTransformer(File xsl) {
		// Sets Xalan as the JAXP factory for the whole JVM.
		System.setProperty("javax.xml.transform.TransformerFactory", "org.apache.xalan.processor.TransformerFactoryImpl");
		
		try {
			t_factory = TransformerFactoryImpl.newInstance();
			transformer = t_factory.newTransformer( new StreamSource(xsl) );
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}		
	}
	
	/** Parameters are given as space-separated "name=>value" pairs. */
	public String transform(File in, String xsltParameters) {
		HashMap<String, String> parameters = stringParamsToHashMap(xsltParameters);
		
		try {
			// The transformer is reused, so without clearing, a point-index from the previous call
			// would carry over.
			transformer.clearParameters();
			for (String key : parameters.keySet())
				transformer.setParameter(key, parameters.get(key));
			
			StringWriter result = new StringWriter();
			transformer.transform( new StreamSource( in ), new StreamResult(result) );
			return result.toString();
		} catch (Exception e) {
			return null;
		}
	}

	public String transform(File in) {
		return transform(in, "");
	}
	
	public void transform(File in, File out, String xsltParameters) {
		String data = transform(in, xsltParameters);
		// A failed transform leaves the output file untouched.
		if (data == null) return;

		try (BufferedWriter output = new BufferedWriter( new FileWriter(out) )) {
	    	output.write(data);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void transform(File in, File out) {
		transform(in, out, "");
	}
	
	/**
	 * "base=>/site/xml point-index=>3" gives base=/site/xml and point-index=3; pieces without
	 * "=>", such as the empty string, are dropped, only the first "=>" splits, and values cannot
	 * contain spaces.
	 */
	private HashMap<String, String> stringParamsToHashMap(String xsltParameters) {		
		HashMap<String,String> map = new HashMap<String, String>();
		String[] parts = xsltParameters.split(" ");
		
		for (int i = 0; i < parts.length; i++) {
			String part = parts[i];
			if (part.indexOf("=>") != -1)
				map.put(parts[i].substring(0, part.indexOf("=>")), parts[i].substring(part.indexOf("=>") + 2));
		}
		
		return map;
	}
}
