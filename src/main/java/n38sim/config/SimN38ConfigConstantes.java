/*
 * Shared constants for the simulation: cookie names, the location of the configuration file, XPath
 * queries into that file, the JVM property used to detect the operating system, and the
 * operation-mode codes.
 */
package n38sim.config;

/**
 * Constantes usadas en por las clases del paquete simulacion.
 * Todos los atributos public final static.
 *
 */
public interface SimN38ConfigConstantes {

	/**
	 * getModoOperacion parses this cookie's value as an integer into one of the MODO_OPERACION
	 * codes below.
	 */
	public final static String COOKIE_PARAM_N38_MODO_OPERACION = "simulacionN38modoOperacion";
	public final static String COOKIE_PARAM_N38_UID_SESION = "n38UidSesion";
	public final static String COOKIE_PARAM_N38_DOMINIO_UID = "n38DominioUid";
	public final static String COOKIE_PARAM_N38_UID_SESION_GLOBAL = "n38UidSesionGlobal";
	public final static String COOKIE_PARAM_N38_UID_SISTEMAS_XLNETS = "n38UidSistemasXLNetS";

	public final static String COOKIE_VALUE_N38_DOMINIO_UID = "D0_Intranet20";
	public final static String COOKIE_VALUE_N38_UID_SESION_GLOBAL = "desarrollo-produccion-";
	public final static String COOKIE_VALUE_N38_UID_SISTEMAS_XLNETS = "desarrollo-produccion";

	public final static String PARAM_NAME_COOKIE = "Cookie";

	/**
	 * The Windows directory ends in a slash and the Unix one does not, so getConfigFilePath adds a
	 * slash only on the Unix branch.
	 */
	public final static String PATH_CONFIG_SIMULACION_WIN = "C:/usr/j2se/xlnets/config/";
	public final static String PATH_CONFIG_SIMULACION_UNIX = "/serapp/j2se/xlnets/config";
	public final static String FICHERO_CONFIG_SIMULACION = "simulacionXlnets.xml";
	/**
	 * XPath expressions that SimN38Config uses to read the simulated applications.
	 */
	public final static String XPATH_SIM_XLNETS_APPS_COD_APP = "//simulacionXlnets/apps/app/codApp";
	/**
	 * SimN38Config stores the result of this query in the bean as the list of simulated context
	 * paths, and compares the request's context path with it ignoring case.
	 */
	public final static String XPATH_SIM_XLNETS_APPS_CONTEXT_PATH = "//simulacionXlnets/apps/app/contextPath";

	public final static String JVM_PROPERTY_OS_NAME = "os.name";
	/**
	 * Upper case because getConfigFilePath upper-cases os.name before the contains test, so
	 * 'Windows 10' matches.
	 */
	public final static String JVM_PROPERTY_OS_NAME_WINDOWS = "WINDOWS";

	/**
	 * Mode 0 is the default when the cookie is blank, and only MODO_OPERACION_PROXY changes how
	 * SimN38Net connects.
	 */
	public final static int MODO_OPERACION_DIRECTA = 0;
	public final static int MODO_OPERACION_PROXY = 1;
	public final static int MODO_OPERACION_CACHE_DISCO = 2;

}
