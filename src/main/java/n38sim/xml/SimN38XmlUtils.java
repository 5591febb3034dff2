package n38sim.xml;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Result;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Utilidades para crear, escribir y consultar documentos XML.
 *
 */
public class SimN38XmlUtils {

	/**
	 * Crea un documento a partir de un InputStream.
	 * @param inputStream XML de entrada
	 * @return Document, o null si la entrada no es un XML bien formado
	 */
	public static Document fncCrearDoc(InputStream inputStream) {
		// The stream is handed to the parser as it is; its encoding is taken from the XML
		// declaration or the bytes.
		return fncCrearDoc(new InputSource(inputStream));
	}

	/**
	 * Crea un documento a partir de un texto XML.
	 * @param xml Texto XML
	 * @return Document, o null si el texto no es un XML bien formado
	 */
	public static Document fncCrearDoc(String xml) {
		return fncCrearDoc(new InputSource(new StringReader(xml)));
	}

	/**
	 * Devuelve el documento como texto.
	 * @param doc Documento XML
	 * @return String con el XML
	 */
	public static String fncObtenerStringDoc(Document doc) {
		// The transform writes into memory, so the only failure is a SimN38XmlException from
		// transformar.
		StringWriter writer = new StringWriter();
		transformar(doc, new StreamResult(writer));
		return writer.toString();
	}

	/**
	 * Escribe el documento en el fichero indicado.
	 * @param doc Documento XML
	 * @param rutaFichero Ruta del fichero
	 */
	public static void writeXmlFile(Document doc, String rutaFichero) {
		// The stream closes even when the transform throws. A file that cannot be opened, such as
		// one in a missing folder, ends here as SimN38XmlException.
		try (OutputStream out = new FileOutputStream(rutaFichero)) {
			transformar(doc, new StreamResult(out));
		} catch (IOException e) {
			throw new SimN38XmlException("No se ha podido escribir el fichero " + rutaFichero, e);
		}
	}

	/**
	 * Devuelve los valores de texto de los nodos que selecciona la expresion XPath.
	 * @param doc Documento XML; si es null la lista esta vacia
	 * @param xpath Expresion XPath
	 * @return List de String
	 */
	public static List getXpathQuery(Document doc, String xpath) {
		// Holds only Strings. A null doc gives this empty list rather than an exception.
		List valores = new ArrayList();
		if (doc != null) {
			try {
				// An expression that matches nothing gives an empty list. Only an invalid
				// expression throws.
				NodeList nodeList = XPathAPI.selectNodeList(doc, xpath);
				for (int i = 0; i < nodeList.getLength(); i++) {
					// For an element, getTextContent joins the text of all its descendants.
					valores.add(nodeList.item(i).getTextContent());
				}
			} catch (TransformerException e) {
				throw new SimN38XmlException("Expresion XPath no valida: " + xpath, e);
			}
		}
		return valores;
	}

	/**
	 * Malformed XML or a read failure gives null instead of an exception, so callers must check
	 * for null. Only a parser that cannot be built throws.
	 */
	private static Document fncCrearDoc(InputSource inputSource) {
		try {
			// The default factory is not namespace-aware, so prefixed names are matched as plain
			// names.
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inputSource);
		} catch (SAXException e) {
			return null;
		} catch (IOException e) {
			return null;
		} catch (ParserConfigurationException e) {
			throw new SimN38XmlException(e);
		}
	}

	private static void transformar(Document doc, Result result) {
		try {
			// The identity transformer copies the DOM unchanged, with the default output
			// properties.
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), result);
		} catch (TransformerException e) {
			throw new SimN38XmlException(e);
		}
	}
}
