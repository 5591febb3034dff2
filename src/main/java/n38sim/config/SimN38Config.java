package n38sim.config;

import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import n38sim.xml.SimN38XmlUtils;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;

/**
 * Obtiene la configuracion de simulacion de XLNetS de las aplicaciones.
 *
 */
public class SimN38Config {

	private final static Log log = LogFactory.getLog(SimN38Config.class);

	/**
	 * Monta la configuracion de simulacion a partir de la peticion y del fichero de configuracion.
	 * @param request Peticion actual
	 * @return SimN38ConfigBean
	 */
	public static SimN38ConfigBean getConfiguracionSimulacion(HttpServletRequest request) {
		// The config file may be absent; loadConfigFile then returns null and the XPath query
		// below receives a null document.
		log.debug(SimN38Config.class.getSimpleName() + ".getConfiguracionSimulacion()");

		// Obtengo el documento XML que contienen las aplicaciones Simuladas
		Document configDocument = SimN38ConfigUtils.loadConfigFile();

		// Obtenemos el context path de la aplicacion para distinguirlo del resto de aplicaciones.
		String contextPath = request.getContextPath();
		// Obtenemos las aplicaciones simuladas
		List listaContextPath = SimN38XmlUtils.getXpathQuery(configDocument, SimN38ConfigConstantes.XPATH_SIM_XLNETS_APPS_CONTEXT_PATH);

		// Obtenemos el idSesionXlnets de las cookies o de la peticion
		String idSesionXLNets = SimN38ConfigUtils.obtenerIdSesionXLNets(request);

		// Obtenemos el modo de operacion de la simulacion
		int modoOperacion = SimN38ConfigUtils.getModoOperacion(request);

		// Montamos un objeto con la configuracion de la simulacion de sesion
		SimN38ConfigBean simN38ConfigBean = new SimN38ConfigBean();
		// The session id may be null when no cookie, parameter, request attribute or session
		// attribute holds a non-blank value.
		simN38ConfigBean.setIdSesion(idSesionXLNets);
		simN38ConfigBean.setContextPathSimulados(listaContextPath);
		simN38ConfigBean.setContextPath(contextPath);
		simN38ConfigBean.setModoOperacion(modoOperacion);

		return simN38ConfigBean;
	}

	/**
	 * Returns the codApp values of the configuration, not context paths.
	 */
	public static List getAplicacionesSimuladas() {
		log.debug(SimN38Config.class.getSimpleName() + ".getAplicacionesSimuladas()");

		// Obtengo el documento XML que contienen las aplicaciones Simuladas
		Document configDocument = SimN38ConfigUtils.loadConfigFile();

		// Obtenemos las aplicaciones simuladas
		List listaCodApp = SimN38XmlUtils.getXpathQuery(configDocument, SimN38ConfigConstantes.XPATH_SIM_XLNETS_APPS_COD_APP);

		return listaCodApp;
	}

	/**
	 * Indica si el context path de la aplicacion esta entre los simulados.
	 * @param configBean Configuracion de la simulacion
	 * @return boolean
	 */
	public static boolean isAplicacionSimuladaPorContextPath(SimN38ConfigBean configBean){
		// False when either the context path is blank or the simulated list is null.
		log.debug(SimN38Config.class.getSimpleName() + ".isAplicacionSimuladaPorContextPath()");

		String appContextPath = configBean.getContextPath();
		List listaContextPathSimulados = configBean.getContextPathSimulados();

		return containsIgnoreCase(listaContextPathSimulados,appContextPath);
	}

	/**
	 * Indica si el codigo de aplicacion esta entre las aplicaciones simuladas.
	 * @param listaAplicSimuladas Codigos de las aplicaciones simuladas
	 * @param codApp Codigo de aplicacion
	 * @return boolean
	 */
	public static boolean isAplicacionSimuladaPorCodApp(List listaAplicSimuladas, String codApp){
		// Comparison ignores case, so "ABC" matches "abc" in the list.
		log.debug(SimN38Config.class.getSimpleName() + ".isAplicacionSimuladaPorCodApp()");

		return containsIgnoreCase(listaAplicSimuladas, codApp);
	}

	/**
	 * Indica si la lista contiene la cadena sin distinguir mayusculas.
	 * @param lista Lista de cadenas
	 * @param cadena Cadena a buscar
	 * @return boolean
	 */
	private static boolean containsIgnoreCase(List lista, String cadena) {
		// Blank or null entries in the list are skipped, and the loop stops at the first match.
		boolean contiene = false;
		if (StringUtils.isNotBlank(cadena) && lista != null) {
			Iterator iterator = lista.iterator();
			while (iterator.hasNext() && !contiene) {
				// Every list element must be a String; any other type throws ClassCastException
				// here.
				String cadenaLista = (String) iterator.next();
				if (StringUtils.isNotBlank(cadenaLista)) {
					if (StringUtils.equalsIgnoreCase(cadenaLista, cadena)) {
						contiene = true;
					}
				}
			}
		}
		return contiene;
	}

}
