package n38sim.net;

/**
 * SimN38NetConstantes<br>
 * 
 * Clase que contiene las constantes para la conexion vía URL.<br>
 * 
 */
interface SimN38NetConstantes {
	
	/** host del proxy */
	public static final String PROXY_HOST = "172.16.0.9";
	/** puerto del proxy */
	public static final String PROXY_PORT = "1080";
	
	
	/** Cabecera host */
	public static final String PARAM_NAME_HOST = "Host";
	
	/** Valor Cabecera host */
	public static final String PARAM_VALUE_HOST = "auth.intranet.example";
	
	
	/** Ruta Sesion en el Servidor de XLNets */
	public static final String RUTA_SERVICIOS_XLNETS_XML_SESION = "http://auth.intranet.example/n38a/N38servletSesionAPISesion.servPru";

	/** Ruta Item Seguridad en el Servidor de XLNets */
	public static final String RUTA_SERVICIOS_XLNETS_ITEM_SEGURIDAD = "http://auth.intranet.example/n38a/N38servletSeguridad.servPru";
	
	/** Ruta Grupo Puestos de un Item de Seguridad en el Servidor de XLNets */
	public static final String RUTA_SERVICIOS_XLNETS_GRUPO_PUESTOS = "http://auth.intranet.example/n38a/N38servletGrupoPuestos.servPru";
	
	
	/** Ruta Puesto Grupos en el Servidor de XLNets */
	public static final String RUTA_SERVICIOS_XLNETS_PUESTO_GRUPOS = "http://auth.intranet.example/n38a/N38servletPuestoGrupos.servPru";
	
	
	/** Ruta Obtener Puestos en el Servidor de XLNets */
	public static final String RUTA_SERVICIOS_XLNETS_OBTENER_PUESTOS = "http://auth.intranet.example/n38a/N38servletPuestos.servPru";
	
	
	/** Ruta Login Aplicacion (Token) en el Servidor de XLNets */
	public static final String RUTA_SERVICIOS_XLNETS_TOKEN_APLICACION = "http://auth.intranet.example/n38a/N38servletLoginAplicacion";		
	
	
	/** Ruta Obtener Personas en el Servidor de XLNets */
	public static final String RUTA_SERVICIOS_XLNETS_OBTENER_PERSONAS = "http://auth.intranet.example/n38a/N38servletPersonas.servPru";
	
	
	/** Ruta Obtener Autorizacion en el Servidor de XLNets */
	public static final String RUTA_SERVICIOS_XLNETS_OBTENER_AUTORIZACION = "http://auth.intranet.example/n38a/N38servletAutorizacion.servPru";
	
	
	
	
	
	/** Parametro de la request con el objeto de seguridad */
	public static final String PARAMETRO_REQUEST_OBJ_SEGURIDAD = "OBJSEGURIDAD";
	
	/**
	 * Each request parameter has three values: the key sent to the service, a short description,
	 * and a description value already encoded for a URL, with spaces written as '+'.
	 */
	public static final String PARAMETRO_REQUEST_GRUPO_PUESTOS = "GRUPOPUESTOS";
	public static final String PARAMETRO_REQUEST_GRUPO_PUESTOS_DESCRIPCION = "GrupoPuestos";
	/**
	 * This value goes into the URL unchanged, so it must stay URL-encoded; a raw space here would
	 * break the query string.
	 */
	public static final String VALOR_REQUEST_GRUPO_PUESTOS_DESCRIPCION = "Obtener+los+Puestos+del+Grupo+de+Usuarios";	
	
	
	public static final String PARAMETRO_REQUEST_PUESTO_GRUPOS = "PUESTO";
	public static final String PARAMETRO_REQUEST_PUESTO_GRUPOS_DESCRIPCION = "Puesto";
	/**
	 * The leading '+' is part of the value and is sent as an encoded leading space.
	 */
	public static final String VALOR_REQUEST_PUESTO_GRUPOS_DESCRIPCION = "+Obtener+los+Grupos+a+los+que+pertenece+el+Puesto";	
	
	
	public static final String PARAMETRO_REQUEST_OBTENER_PUESTOS = "PUESTOS";	
	public static final String PARAMETRO_REQUEST_OBTENER_PUESTOS_DESCRIPCION = "Puestos";
	public static final String VALOR_REQUEST_OBTENER_PUESTOS_DESCRIPCION = "Obtener+Puestos";	

	
	public static final String PARAMETRO_REQUEST_OBTENER_PERSONAS = "PERSONAS";	
	public static final String PARAMETRO_REQUEST_OBTENER_PERSONAS_DESCRIPCION = "Personas";
	public static final String VALOR_REQUEST_OBTENER_PERSONAS_DESCRIPCION = "Obtener+Personas";	

	
	public static final String PARAMETRO_REQUEST_OBTENER_AUTORIZACION = "AUTORIZACION";	
	public static final String PARAMETRO_REQUEST_OBTENER_AUTORIZACION_DESCRIPCION = "Autorizacion";
	public static final String VALOR_REQUEST_OBTENER_AUTORIZACION_DESCRIPCION = "Obtener+Autorizacion";	

	
	/**
	 * Unlike the other groups, this one has no _DESCRIPCION constant: PARAMETRO_REQUEST_SEGURIDAD
	 * is the description key, and the item goes under PARAMETRO_REQUEST_OBJ_SEGURIDAD.
	 */
	public static final String PARAMETRO_REQUEST_SEGURIDAD = "Seguridad";
	public static final String VALOR_PARAMETRO_SEGURIDAD = "Obtener+Seguridad";
	
	/**
	 * Here the description key and its value are the same encoded text.
	 */
	public static final String PARAMETRO_REQUEST_TOKEN_APLICACION = "APLICACION";	
	public static final String PARAMETRO_REQUEST_TOKEN_APLICACION_DESCRIPCION = "Login+Aplicacion";
	public static final String VALOR_REQUEST_TOKEN_APLICACION_DESCRIPCION = "Login+Aplicacion";	
	
}
