/*
 * Reads the simulation inputs for a request and the configuration file from disk.
 * obtenerIdSesionXLNets and getModoOperacion read cookies through SimN38NetUtils. loadConfigFile
 * picks a path by operating system through getConfigFilePath and then parses the file with
 * SimN38XmlUtils. SimN38Config calls these three public methods to build its SimN38ConfigBean.
 */
package n38sim.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import n38sim.cache.SimN38CacheException;
import n38sim.net.SimN38NetUtils;
import n38sim.xml.SimN38XmlUtils;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;

/**
 * Clase auxiliar de la clase SimN38Config.
 *
 */
public class SimN38ConfigUtils {

	private final static Log log = LogFactory.getLog(SimN38ConfigUtils.class);

	/**
	 * Looks for the session id in a fixed order and returns the first non-blank value: the
	 * n38UidSesion cookie, then the XLNetsIdSesion request parameter, then the request attribute
	 * of that name, then the session attribute. It returns null when all of them are blank.
	 */
	public static String obtenerIdSesionXLNets(HttpServletRequest request) {

		String xlnetsIdSesion = null;

		Map mapaCookiesN38 = obtenerCookiesXLNetsEJIE(request);

		// The map holds only non-blank cookies, so an empty map means that none of the XLNetS
		// cookies were sent, and the cookie lookup is skipped.
		if (!mapaCookiesN38.isEmpty()) {
			xlnetsIdSesion = (String) mapaCookiesN38.get(SimN38ConfigConstantes.COOKIE_PARAM_N38_UID_SESION);
			if (StringUtils.isNotBlank(xlnetsIdSesion)) {
				return xlnetsIdSesion;
			}
		}

		xlnetsIdSesion = request.getParameter("XLNetsIdSesion");
		if (StringUtils.isNotBlank(xlnetsIdSesion)) {
			return xlnetsIdSesion;
		}

		xlnetsIdSesion = (String)request.getAttribute("XLNetsIdSesion");
		if (StringUtils.isNotBlank(xlnetsIdSesion)) {
			return xlnetsIdSesion;
		}

		if (StringUtils.isBlank(xlnetsIdSesion)) {
			// getSession() with no argument creates a session when the request has none, so this
			// step can start a new HTTP session.
			HttpSession session = request.getSession();
			if (session!=null) {
				xlnetsIdSesion = (String)request.getSession().getAttribute("XLNetsIdSesion");
			}
		}

		if (StringUtils.isNotBlank(xlnetsIdSesion)) {
			return xlnetsIdSesion;
		}

		return null;
	}

	/**
	 * Returns the mode code from the simulacionN38modoOperacion cookie, so "1" gives
	 * MODO_OPERACION_PROXY. A blank or missing cookie gives MODO_OPERACION_DIRECTA, and a
	 * non-numeric value makes Integer.parseInt throw NumberFormatException.
	 */
	public static int getModoOperacion(HttpServletRequest request) {
		int modoOperacion;
		String strModoOperacion = SimN38NetUtils.getInstance().getValorCookie(request, SimN38ConfigConstantes.COOKIE_PARAM_N38_MODO_OPERACION);
		if (StringUtils.isNotBlank(strModoOperacion)) {
			modoOperacion = Integer.parseInt(strModoOperacion);
		} else {
			//Por defecto realiza simulacion con acceso directo a los sistemas
			modoOperacion = SimN38ConfigConstantes.MODO_OPERACION_DIRECTA;
		}

		return modoOperacion;
	}

	/**
	 * Carga el fichero de configuracion de simulacion de disco.
	 * @return Documento XML con la configuracion, o null si el fichero no existe
	 */
	public static Document loadConfigFile(){
		String configFilePath = SimN38ConfigUtils.getConfigFilePath();
		File fichero = new File(configFilePath);

		if (fichero.exists()) {
			FileInputStream fileInputStream;
			try {
				fileInputStream = new FileInputStream(fichero);
				Document xml = SimN38XmlUtils.fncCrearDoc(fileInputStream);
				return xml;
			} catch (IOException e) {
				log.error("No se ha podido recuperar el fichero de configuracion de disco");
				throw new SimN38CacheException("No se ha podido recuperar el fichero de configuracion de disco");
			}
		}

		return null;
	}

	/////////////////////////////////////////////
	////////// METODOS AUXILIARES ///////////////
	/////////////////////////////////////////////

	/**
	 *  Devuelve en un mapa los valores no vacios de las cookies de XLNetS de la peticion:
	 *      n38UidSistemasXLNetS
	 *      n38Idioma
	 *      n38UidSesionGlobal
	 *      n38DominioUid
	 *      n38UidSesion
	 *      n38EuskadiOMA
	 *
	 * @param request Peticion actual
	 * @return Mapa nombre de cookie - valor
	 */
	private static Map obtenerCookiesXLNetsEJIE(HttpServletRequest request) {
		// Keys are cookie names and values are their strings. A blank cookie gets no entry, so
		// callers can test presence with get or isEmpty.
		Map mapaCookiesN38 = new HashMap();

		String n38UidSistemasXLNetS = SimN38NetUtils.getInstance().getValorCookie(request, SimN38ConfigConstantes.COOKIE_PARAM_N38_UID_SISTEMAS_XLNETS);
		String n38Idioma = SimN38NetUtils.getInstance().getValorCookie(request, "n38Idioma");
		String n38UidSesionGlobal = SimN38NetUtils.getInstance().getValorCookie(request, SimN38ConfigConstantes.COOKIE_PARAM_N38_UID_SESION_GLOBAL);
		String n38DominioUid = SimN38NetUtils.getInstance().getValorCookie(request, SimN38ConfigConstantes.COOKIE_PARAM_N38_DOMINIO_UID);
		String n38UidSesion = SimN38NetUtils.getInstance().getValorCookie(request, SimN38ConfigConstantes.COOKIE_PARAM_N38_UID_SESION);
		String n38EuskadiOMA = SimN38NetUtils.getInstance().getValorCookie(request, "n38EuskadiOMA");
		if (StringUtils.isNotBlank(n38UidSistemasXLNetS)) mapaCookiesN38.put(SimN38ConfigConstantes.COOKIE_PARAM_N38_UID_SISTEMAS_XLNETS, n38UidSistemasXLNetS);
		if (StringUtils.isNotBlank(n38Idioma)) mapaCookiesN38.put("n38Idioma", n38Idioma);
		if (StringUtils.isNotBlank(n38UidSesionGlobal)) mapaCookiesN38.put(SimN38ConfigConstantes.COOKIE_PARAM_N38_UID_SESION_GLOBAL, n38UidSesionGlobal);
		if (StringUtils.isNotBlank(n38DominioUid)) mapaCookiesN38.put(SimN38ConfigConstantes.COOKIE_PARAM_N38_DOMINIO_UID, n38DominioUid);
		if (StringUtils.isNotBlank(n38UidSesion)) mapaCookiesN38.put(SimN38ConfigConstantes.COOKIE_PARAM_N38_UID_SESION, n38UidSesion);
		if (StringUtils.isNotBlank(n38EuskadiOMA)) mapaCookiesN38.put("n38EuskadiOMA", n38EuskadiOMA);

		return mapaCookiesN38;
	}

	/**
	 * Devuelve la ruta del fichero de configuracion segun el sistema operativo.
	 * @return Ruta del fichero de configuracion
	 */
	private static String getConfigFilePath() {
		// os.name is read on every call, and toUpperCase makes the test ignore case: 'Windows 10'
		// becomes 'WINDOWS 10', which contains WINDOWS and selects the Windows directory.
		String osName = System.getProperty(SimN38ConfigConstantes.JVM_PROPERTY_OS_NAME);
		StringBuffer filePath = new StringBuffer();
		if (StringUtils.contains(osName.toUpperCase(), SimN38ConfigConstantes.JVM_PROPERTY_OS_NAME_WINDOWS)) {
			filePath.append(SimN38ConfigConstantes.PATH_CONFIG_SIMULACION_WIN);
		} else {
			// The Unix directory constant has no trailing slash, so one is added here, while the
			// Windows constant already ends with one.
			filePath.append(SimN38ConfigConstantes.PATH_CONFIG_SIMULACION_UNIX);
			filePath.append("/");
		}

		// The result on Unix is /serapp/j2se/xlnets/config/simulacionXlnets.xml, and on Windows it
		// is C:/usr/j2se/xlnets/config/simulacionXlnets.xml.
		filePath.append(SimN38ConfigConstantes.FICHERO_CONFIG_SIMULACION);

		return filePath.toString();
	}

}
