package n38a.exe;

import es.ejie.frmk.control.arranque.Q70GestorArranqueConfiguracionServidor;

import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import n38c.exe.N38SesionesUsuarios;

import n38sim.config.SimN38Config;
import n38sim.net.SimN38Net;

import org.w3c.dom.Document;

/**
 * Clase que permite obtener el acceso al API que nos da la sesión de usuario.
 */
	
public class N38APISesion
{

	/** ruta Xml de la sesión del usuario */
	private String rutaXmlSesionUsuario = null;
	
	/* Lista con las aplicaciones simuladas */
	private List aplicacionesSimuladas = null;
	
	/**
	 * The session path is resolved lazily on first use; the list of simulated applications is read
	 * once here.
	 */
	public N38APISesion(){
		rutaXmlSesionUsuario = null;
		aplicacionesSimuladas = SimN38Config.getAplicacionesSimuladas();
	}
	
	/** 
	 * Crea una sesión para la aplicación indicada. Si la aplicación está simulada
	 * se obtiene su token; en caso contrario se devuelve el XML de sesión.
	 * 
	 * @param contexto
	 */
	public Document n38APISesionCrearApp(String contexto){
		
		// A simulated application gets a token from the network simulator, otherwise the user's
		// session XML file is returned.
		if (SimN38Config.isAplicacionSimuladaPorCodApp(aplicacionesSimuladas, contexto)) {
			return SimN38Net.getInstance().n38ItemTokenAplicacion(contexto);
		} else
			return getFichero(getRutaXMLSesion());
	}


	/**
	 * Recupera el fichero de cache indicado. Devuelve null si no se puede leer.
	 * @param nombre
	 * @return 
	 */
	private Document getFichero(String nombre){
		// Any parse or read failure is swallowed, so callers must handle a null Document.
		Document document = null;
		try{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        		DocumentBuilder builder = factory.newDocumentBuilder();
        		document = builder.parse(Q70GestorArranqueConfiguracionServidor.getResourceAsStream(nombre));
		}catch(Exception ex){
		}

        	return document;
        	
	}

	/** 
	 * Devuelve el XML de sesión del usuario.
	 * 
	 * @param sesionId
	 */
	public Document n38APISesionDestruir(String sesionId) {
		// The session id is ignored; this returns the same session file used when creating an app.
		return getFichero(getRutaXMLSesion());
	}

	/**
	 * Recupera la ruta del xml con la sesión del usuario de n38.
	 * @return
	 */
	private String getRutaXMLSesion(){
		// Caches the path after the first lookup, so later changes to it are not seen by this
		// instance.
		if (rutaXmlSesionUsuario==null){
			rutaXmlSesionUsuario = N38SesionesUsuarios.getRutaXmlSesionUsuario();
		}
		return rutaXmlSesionUsuario;
	}
	
}
