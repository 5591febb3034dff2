package n38sim.cache;

/**
 * Interface que permite definir los valores constantes para el sistema de cache
 */
public interface SimN38CacheConstantes {
	
	/* Extensión de los ficheros*/
	public static final String EXTENSION_XML = ".xml";
	
	/* Rutas de la cache en disco */
	public static final String PATH_CACHE_DISCO_WIN = "c:/datos/n38/cache/";
	/**
	 * Both paths end in a slash because the type and resource are appended directly.
	 */
	public static final String PATH_CACHE_DISCO = "/serapp/datos/n38/cache/";
	
	// Constantes para identificar los recursos de la cache
	public static final String RECURSO_XML_SESION = "xmlSesion";
	/**
	 * Resource type names; combined with a resource id they form both the memory key and the file
	 * name on disk.
	 */
	public static final String RECURSO_ITEM_SEGURIDAD = "itemSeguridad";
	public static final String RECURSO_GRUPO_PUESTOS = "grupoPuestos";
	public static final String RECURSO_PUESTO_GRUPOS = "puestoGrupos";
	public static final String RECURSO_OBTENER_PUESTOS = "obtenerPuestos";
	public static final String RECURSO_OBTENER_PERSONAS = "obtenerPersonas";
	public static final String RECURSO_OBTENER_AUTORIZACION = "obtenerAutorizacion";
	public static final String RECURSO_ITEM_TOKEN_APLICACION = "itemTokenAplicacion";
	public static final String RECURSO_TOKEN_APLICACION = "tokenAplicacion";
	

}
