import javax.xml.transform.TransformerException;

import n38c.exe.N38API;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XLNetsTest
{
	/**
	 * Logger for this test; only the startup debug line uses it.
	 */
	private static final Log log= LogFactory.getLog(XLNetsTest.class);

	public XLNetsTest() {
		super();
	}

	public static void main(String[] args)
	{
		log.debug("XLNetsTest");
		
		Document xmlSesion;
		String parametroSesion[];
		Document itemSeguridad1;
		Document itemSeguridad2;
		Document obtenerPuestos;

		// Built from a session id, so request stays null and the session parameters come from the
		// simulation service in its default mode.
		N38API n38api = new N38API("1238783305534");
		
		xmlSesion = n38api.n38ItemSesion();
	
		// Takes the multi-valued form, which returns null when the parameter is missing; the
		// toString call below would then throw.
		parametroSesion = n38api.n38ItemSesion("n38idioma");
		itemSeguridad1 = n38api.n38ItemSeguridad("V55-IN-0008");
		itemSeguridad2 = n38api.n38ItemSeguridad("V55-IN-0007");
	
		obtenerPuestos = n38api.n38ItemObtenerPuestos("n38uidpuesto=V55CADM"); 
		
		String edificioPuesto = obtenerEdificioDePuesto(obtenerPuestos);

		// Repeats the session and security lookups after the position query, exercising the same
		// calls a second time.
		xmlSesion = n38api.n38ItemSesion();
		itemSeguridad1 = n38api.n38ItemSeguridad("V55-IN-0008");
		itemSeguridad2 = n38api.n38ItemSeguridad("V55-IN-0007");

		// These calls only dereference the results, so a null from any lookup surfaces here as a
		// NullPointerException.
		xmlSesion.toString();
		parametroSesion.toString();
		itemSeguridad1.toString();
		itemSeguridad2.toString();
		edificioPuesto.toString();
	}

	/**
	 * Returns the building code of the first matching position, or null if there is none or the
	 * XPath fails to compile or evaluate.
	 */
	private static String obtenerEdificioDePuesto(Document obtenerPuestos) {
		String codEdificio = null;
		try
		{
			NodeList nodeList = XPathAPI.selectNodeList(obtenerPuestos, "/n38/elementos/elemento/parametro[normalize-space(@id)='n38coedificio']");
			
			// If no parameter matches, item(0) is null and the building code stays null.
			Node nodoParam = nodeList.item(0);//Se toma el primer edificio
			
			// Expects the value two levels down, as parametro, then a child element, then its text
			// node.
			if (nodoParam != null) {
				codEdificio = nodoParam.getFirstChild().getFirstChild().getNodeValue();
			}
			
		}
		catch (TransformerException e)
		{
			e.printStackTrace();
		}
		return codEdificio;
	}
	
}
