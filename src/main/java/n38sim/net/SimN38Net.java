package n38sim.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.TransformerException;

import n38sim.cache.SimN38Cache;
import n38sim.config.SimN38ConfigConstantes;
import n38sim.xlnets.SimN38XlnetsSesionBean;
import n38sim.xml.SimN38XmlUtils;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Utilidades de interaccion con el servidor XLNets, permite realizar peticiones de datos.
 *
 */
public class SimN38Net {

	/**
	 * Lazily created singleton with no synchronization, so concurrent first calls can build more
	 * than one instance.
	 */
	private static SimN38Net instancia = null;
	private int modoAccesoDatos;

	private final static Log log = LogFactory.getLog(SimN38Net.class);

	/**
	 * Caches tokens per application code for the life of the class; it is shared by all threads,
	 * so it is a synchronized map.
	 */
	private static Map tokens = Collections.synchronizedMap(new HashMap(1));
	/**
	 * Fallback document returned when a response lacks an n38 root, so callers never receive an
	 * invalid XML.
	 */
	private static String xmlBasico = "<n38></n38>";

	/**
	 * Constructor de la clase
	 */
	private SimN38Net() {}

	public static SimN38Net getInstance() {
		if (instancia == null) {
			instancia = new SimN38Net();
		}
		return instancia;
	}

	/**
	 * Changes the access mode of the shared instance, which affects every later request made
	 * through it.
	 */
	public static SimN38Net getInstance(int modoAcceso) {
		if (instancia == null) {
			instancia = new SimN38Net();
		}
		instancia.modoAccesoDatos = modoAcceso;
		return instancia;
	}

	/**
	 * Obtiene el token de la aplicacion.
	 * @param codAplic Codigo de aplicacion
	 * @return token aplicacion.
	 * */
	public static String getTokenAplicacion(String codAplic){
		// A failed login leaves null under this key, so the next call tries the login again.
		if (tokens.get(codAplic) == null) {
			tokens.put(codAplic, obtenerTokenAplicacion(codAplic));
		}
		return (String)tokens.get(codAplic);
	}

	/*
	 * Peticiones a los servlets de la aplicación XLNetS
	 */

	/**
	 * Realiza una peticion al servlet de la sesion de usuario.
	 * @param xlNetsSesionBean Datos de la sesion XLNetS
	 * @return item Documento con el xml.
	 */
	public Document getXMLSesion(final SimN38XlnetsSesionBean xlNetsSesionBean){
		log.debug("XlnetsUtils.getXMLSesion()");

		// Each request supplies its headers, parameters and URL through a callback;
		// doXLNetsRequest performs the shared fetch and validation.
		return doXLNetsRequest(new SimN38NetCallback(){
			protected Map getHeaderParamsMap() {
				Map mapaParametrosHeader = new HashMap();
				// The stored session cookies are forwarded as the Cookie header so the backend
				// sees the user session.
				mapaParametrosHeader.put(SimN38ConfigConstantes.PARAM_NAME_COOKIE, xlNetsSesionBean.getSesionCokies());
				return mapaParametrosHeader;
			}
			protected Map getRequestParamsMap() {
				// No form parameters; the session call relies only on the Cookie header.
				return null;
			}
			protected String getXLNetsServiceUrl() {
				return "http://n38-backend.example/n38a/N38servletSesionAPISesion.servPru";
			}

		});

	}

	/**
	 * Realiza una peticion al servlet de la seguridad del usuario.
	 * @param xlNetsSesionBean Datos de la sesion XLNetS
	 * @param itemSeguridad Objeto de seguridad
	 * @return item Documento con el xml.
	 */
	public Document getItemSeguridad(final SimN38XlnetsSesionBean xlNetsSesionBean, final String itemSeguridad){
		log.debug("XlnetsUtils.getItemSeguridad()");

		return doXLNetsRequest(new SimN38NetCallback() {
			protected Map getHeaderParamsMap() {
				Map mapaParametrosHeader = new HashMap();
				mapaParametrosHeader.put(SimN38ConfigConstantes.PARAM_NAME_COOKIE, xlNetsSesionBean.getSesionCokies());
				return mapaParametrosHeader;
			}
			protected Map getRequestParamsMap() {
				Map mapaParametrosRequest = new HashMap();
				mapaParametrosRequest.put(SimN38NetConstantes.PARAMETRO_REQUEST_OBJ_SEGURIDAD, itemSeguridad);
				// The request value is already plus-encoded to match the form the backend expects.
				mapaParametrosRequest.put(SimN38NetConstantes.PARAMETRO_REQUEST_SEGURIDAD, SimN38NetConstantes.VALOR_PARAMETRO_SEGURIDAD);
				return mapaParametrosRequest;
			}
			protected String getXLNetsServiceUrl() {
				return "http://n38-backend.example/n38a/N38servletSeguridad.servPru";
			}

		});

	}

	/**
	 * Realiza una peticion al servlet de los puestos de un grupo.
	 * @param xlNetsSesionBean Datos de la sesion XLNetS
	 * @param grupoPuestos Grupo de puestos.
	 * @return item Documento con el xml.
	 */
	public Document n38ItemGrupoPuestos(SimN38XlnetsSesionBean xlNetsSesionBean, final String grupoPuestos) {
		log.debug("XlnetsUtils.n38ItemGrupoPuestos()");

		return doXLNetsRequest(new SimN38NetCallback() {
			protected Map getHeaderParamsMap() {
				Map mapaParametrosHeader = new HashMap();
				mapaParametrosHeader.put(SimN38ConfigConstantes.PARAM_NAME_COOKIE, xlNetsSesionBean.getSesionCokies());
				return mapaParametrosHeader;
			}
			protected Map getRequestParamsMap() {
				Map mapaParametrosRequest = new HashMap();
				mapaParametrosRequest.put(SimN38NetConstantes.PARAMETRO_REQUEST_GRUPO_PUESTOS, grupoPuestos);
				mapaParametrosRequest.put(SimN38NetConstantes.PARAMETRO_REQUEST_GRUPO_PUESTOS_DESCRIPCION, SimN38NetConstantes.VALOR_REQUEST_GRUPO_PUESTOS_DESCRIPCION);
				return mapaParametrosRequest;
			}
			protected String getXLNetsServiceUrl() {
				return "http://n38-backend.example/n38a/N38servletGrupoPuestos.servPru";
			}

		});

	}

	/**
	 * Realiza una peticion al servlet de los grupos de un puesto.
	 * @param xlNetsSesionBean Datos de la sesion XLNetS
	 * @param puesto Puesto
	 * @return item Documento con el xml.
	 */
	public Document n38ItemPuestoGrupos(SimN38XlnetsSesionBean xlNetsSesionBean, final String puesto) {
		log.debug("XlnetsUtils.n38ItemPuestoGrupos()");

		return doXLNetsRequest(new SimN38NetCallback() {
			protected Map getHeaderParamsMap() {
				Map mapaParametrosHeader = new HashMap();
				mapaParametrosHeader.put(SimN38ConfigConstantes.PARAM_NAME_COOKIE, xlNetsSesionBean.getSesionCokies());
				return mapaParametrosHeader;
			}
			protected Map getRequestParamsMap() {
				Map mapaParametrosRequest = new HashMap();
				mapaParametrosRequest.put(SimN38NetConstantes.PARAMETRO_REQUEST_PUESTO_GRUPOS, puesto);
				mapaParametrosRequest.put(SimN38NetConstantes.PARAMETRO_REQUEST_PUESTO_GRUPOS_DESCRIPCION, SimN38NetConstantes.VALOR_REQUEST_PUESTO_GRUPOS_DESCRIPCION);
				return mapaParametrosRequest;
			}
			protected String getXLNetsServiceUrl() {
				return "http://n38-backend.example/n38a/N38servletPuestoGrupos.servPru";
			}

		});

	}

	/**
	 * Realiza una peticion al servlet de puestos.
	 * @param xlNetsSesionBean Datos de la sesion XLNetS
	 * @param puestos Puestos
	 * @return item Documento con el xml.
	 */
	public Document n38ItemObtenerPuestos(SimN38XlnetsSesionBean xlNetsSesionBean, final String puestos) {
		log.debug("XlnetsUtils.n38ItemPuestoGrupos()");

		return doXLNetsRequest(new SimN38NetCallback() {
			protected Map getHeaderParamsMap() {
				Map mapaParametrosHeader = new HashMap();
				mapaParametrosHeader.put(SimN38ConfigConstantes.PARAM_NAME_COOKIE, xlNetsSesionBean.getSesionCokies());
				return mapaParametrosHeader;
			}
			protected Map getRequestParamsMap() {
				Map mapaParametrosRequest = new HashMap();
				mapaParametrosRequest.put(SimN38NetConstantes.PARAMETRO_REQUEST_OBTENER_PUESTOS, puestos);
				mapaParametrosRequest.put(SimN38NetConstantes.PARAMETRO_REQUEST_OBTENER_PUESTOS_DESCRIPCION, SimN38NetConstantes.VALOR_REQUEST_OBTENER_PUESTOS_DESCRIPCION);
				return mapaParametrosRequest;
			}
			protected String getXLNetsServiceUrl() {
				return "http://n38-backend.example/n38a/N38servletPuestos.servPru";
			}

		});

	}

	/**
	 * Realiza una peticion al servlet de personas.
	 * @param xlNetsSesionBean Datos de la sesion XLNetS
	 * @param personas Personas
	 * @return item Documento con el xml.
	 */
	public Document n38ItemObtenerPersonas(SimN38XlnetsSesionBean xlNetsSesionBean, final String personas){
		log.debug("XlnetsUtils.n38ItemObtenerPersonas()");

		return doXLNetsRequest(new SimN38NetCallback(){
			protected Map getHeaderParamsMap() {
				Map mapaParametrosHeader = new HashMap();
				mapaParametrosHeader.put(SimN38ConfigConstantes.PARAM_NAME_COOKIE, xlNetsSesionBean.getSesionCokies());
				return mapaParametrosHeader;
			}
			protected Map getRequestParamsMap() {
				Map mapaParametrosRequest = new HashMap();
				mapaParametrosRequest.put(SimN38NetConstantes.PARAMETRO_REQUEST_OBTENER_PERSONAS, personas);
				mapaParametrosRequest.put(SimN38NetConstantes.PARAMETRO_REQUEST_OBTENER_PERSONAS_DESCRIPCION, SimN38NetConstantes.VALOR_REQUEST_OBTENER_PERSONAS_DESCRIPCION);
				return mapaParametrosRequest;
			}
			protected String getXLNetsServiceUrl() {
				return "http://n38-backend.example/n38a/N38servletPersonas.servPru";
			}

		});

	}

	/**
	 * Realiza una peticion al servlet de autorizacion.
	 * @param xlNetsSesionBean Datos de la sesion XLNetS
	 * @param autorizacion Autorizacion
	 * @return item Documento con el xml.
	 */
	public Document n38ItemObtenerAutorizacion(SimN38XlnetsSesionBean xlNetsSesionBean, final String autorizacion){
		log.debug("XlnetsUtils.n38ItemObtenerAutorizacion()");

		return doXLNetsRequest(new SimN38NetCallback(){
			protected Map getHeaderParamsMap() {
				Map mapaParametrosHeader = new HashMap();
				mapaParametrosHeader.put(SimN38ConfigConstantes.PARAM_NAME_COOKIE, xlNetsSesionBean.getSesionCokies());
				return mapaParametrosHeader;
			}
			protected Map getRequestParamsMap() {
				Map mapaParametrosRequest = new HashMap();
				mapaParametrosRequest.put(SimN38NetConstantes.PARAMETRO_REQUEST_OBTENER_AUTORIZACION, autorizacion);
				mapaParametrosRequest.put(SimN38NetConstantes.PARAMETRO_REQUEST_OBTENER_AUTORIZACION_DESCRIPCION, SimN38NetConstantes.VALOR_REQUEST_OBTENER_AUTORIZACION_DESCRIPCION);
				return mapaParametrosRequest;
			}
			protected String getXLNetsServiceUrl() {
				return "http://n38-backend.example/n38a/N38servletAutorizacion.servPru";
			}

		});

	}

	/**
	 * Realiza una peticion al servlet de login de aplicacion.
	 * @param aplicacion Aplicacion a la que se quiere pedir autenticacion.
	 * @return item Documento con el xml.
	 */
	public Document n38ItemTokenAplicacion(final String aplicacion){
		log.debug("XlnetsUtils.n38ItemTokenAplicacion()");

		return doXLNetsRequest(new SimN38NetCallback(){
			protected Map getHeaderParamsMap() {
				// Application login sends no cookies; it identifies itself only by the APLICACION
				// parameter.
				return new HashMap();
			}
			protected Map getRequestParamsMap() {
				Map mapaParametrosRequest = new HashMap();
				mapaParametrosRequest.put(SimN38NetConstantes.PARAMETRO_REQUEST_TOKEN_APLICACION, aplicacion);
				mapaParametrosRequest.put(SimN38NetConstantes.PARAMETRO_REQUEST_TOKEN_APLICACION_DESCRIPCION, SimN38NetConstantes.VALOR_REQUEST_TOKEN_APLICACION_DESCRIPCION);
				return mapaParametrosRequest;
			}
			protected String getXLNetsServiceUrl() {
				return "http://n38-backend.example/n38a/N38servletLoginAplicacion";
			}

		});

	}

	/////////////////////////////////////////////
	////////// METODOS AUXILIARES ///////////////
	/////////////////////////////////////////////

	private static boolean esXmlValido(Document xml){
		log.debug("XlnetsUtils.esXmlValido()");
		boolean esValido = true;
		try {
			// Also rejects a null document, since instanceof is false for null.
			if( xml instanceof Document ) {
				// Valid only when the root element is n38.
				NodeList nodeList = XPathAPI.selectNodeList(xml, "/n38");
				if(nodeList.getLength()==0){
					esValido = false;
				}
			} else {
				esValido = false;
			}
		} catch (TransformerException e) {
			e.printStackTrace();
			esValido = false;
		}
		return esValido;
	}

	public static void destruirCacheXLNets() {
		SimN38Cache.getInstance().vaciar();
		tokens.clear();
	}

	/**
	 * The callback maps may be null; realizarPeticionURL receives them unchanged.
	 */
	private Document doXLNetsRequest(SimN38NetCallback simN38NetCallback) {
		Document xml;

		Map mapaParametrosHeader = simN38NetCallback.getHeaderParamsMap();
		Map mapaParametrosRequest = simN38NetCallback.getRequestParamsMap();
		String xlnetsServiceUrl = simN38NetCallback.getXLNetsServiceUrl();

		InputStream inputStream;
		// Proxy mode routes through the proxy of the n38.proxyHost and n38.proxyPort settings,
		// while other modes connect directly.
		if (modoAccesoDatos == SimN38ConfigConstantes.MODO_OPERACION_PROXY) {
			inputStream = SimN38NetUtils.getInstance().realizarPeticionURL(xlnetsServiceUrl, mapaParametrosHeader, mapaParametrosRequest,
					System.getProperty("n38.proxyHost", SimN38NetConstantes.PROXY_HOST), System.getProperty("n38.proxyPort", SimN38NetConstantes.PROXY_PORT));
		} else {
			inputStream = SimN38NetUtils.getInstance().realizarPeticionURL(xlnetsServiceUrl, mapaParametrosHeader, mapaParametrosRequest);
		}
		xml = SimN38XmlUtils.fncCrearDoc(inputStream);

		//Comprobamos que el documento sea valido
		if(!esXmlValido(xml)){
			xml = SimN38XmlUtils.fncCrearDoc(xmlBasico);
		}

		return xml;
	}

	/**
	 * Obtiene el token de la aplicacion.
	 * @param codAplic Codigo de aplicacion
	 * @return token aplicacion.
	 * */
	private static String obtenerTokenAplicacion(String codAplic){
		log.debug("XlnetsUtils.obtenerTokenAplicacion()");
		String tokenAplicacion=null;

		HttpClient client = new HttpClient();
		PostMethod method = new PostMethod("http://n38-backend.example/n38a/N38servletLoginAplicacion");
		NameValuePair aplic = new NameValuePair(SimN38NetConstantes.PARAMETRO_REQUEST_TOKEN_APLICACION,codAplic);
		NameValuePair extra = new NameValuePair(SimN38NetConstantes.PARAMETRO_REQUEST_TOKEN_APLICACION_DESCRIPCION,SimN38NetConstantes.VALOR_REQUEST_TOKEN_APLICACION_DESCRIPCION);

		NameValuePair[] parametros={aplic,extra};
		method.setRequestBody(parametros);

		int statusCode;
		try {
			statusCode = client.executeMethod(method);
			// Any status other than 200 leaves the token null.
			if (HttpStatus.SC_OK==statusCode){
				InputStream stream = method.getResponseBodyAsStream();
				InputStreamReader reader = new InputStreamReader(stream);
				BufferedReader bufferedReader = new BufferedReader(reader);
				String linea = bufferedReader.readLine();
				StringBuffer buffer = new StringBuffer();
				// Line breaks are dropped, so a multi-line body is joined into a single string.
				while (linea!=null){
					buffer.append(linea);
					linea = bufferedReader.readLine();
				}
				tokenAplicacion = buffer.toString();
				bufferedReader.close();
				reader.close();
				stream.close();
			}
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			method.releaseConnection();
		}

		return tokenAplicacion;
	}

}
