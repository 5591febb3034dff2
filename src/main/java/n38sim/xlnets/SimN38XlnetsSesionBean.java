package n38sim.xlnets;

import n38sim.config.SimN38ConfigConstantes;

/**
 * SimN38XlnetsSesionBean
 * <br>
 * Bean con los datos necesario para localizar un objecto en la Sesion de XLNets
 *
 */
public class SimN38XlnetsSesionBean {
	
	private String jSesionId;
	private String n38UidSesion;
	/**
	 * These three defaults go into every cookie string unless a setter changes them.
	 */
	private String n38DominioUid = SimN38ConfigConstantes.COOKIE_VALUE_N38_DOMINIO_UID;
	private String n38UidSesionGlobal = SimN38ConfigConstantes.COOKIE_VALUE_N38_UID_SESION_GLOBAL;
	private String n38UidSistemasXLNetS = SimN38ConfigConstantes.COOKIE_VALUE_N38_UID_SISTEMAS_XLNETS;
	
	/**
	 * Constructor de la clase
	 *
	 */
	private SimN38XlnetsSesionBean() {
		super();
	}
	
	/**
	 * Constructor de la clase estableciendo el id de sesion
	 *
	 */
	private SimN38XlnetsSesionBean(final String idSesion) {
		super();
		// The id becomes n38UidSesion, which the service uses as the prefix of its cache keys.
		this.n38UidSesion = idSesion;
	}	

	/**
	 * @return the jSesionId
	 */
	public String getJSesionId() {
		return jSesionId;
	}

	/**
	 * @param sesionId the jSesionId to set
	 */
	public void setJSesionId(String sesionId) {
		jSesionId = sesionId;
	}

	/**
	 * @return the n38UidSesion
	 */
	public String getN38UidSesion() {
		return n38UidSesion;
	}

	/**
	 * @param uidSesion the n38UidSesion to set
	 */
	public void setN38UidSesion(String uidSesion) {
		n38UidSesion = uidSesion;
	}

	/**
	 * @return the n38DominioUid
	 */
	public String getN38DominioUid() {
		return n38DominioUid;
	}

	/**
	 * @param dominioUid the n38DominioUid to set
	 */
	public void setN38DominioUid(String dominioUid) {
		n38DominioUid = dominioUid;
	}

	/**
	 * @return the n38UidSesionGlobal
	 */
	public String getN38UidSesionGlobal() {
		return n38UidSesionGlobal;
	}

	/**
	 * @param uidSesionGlobal the n38UidSesionGlobal to set
	 */
	public void setN38UidSesionGlobal(String uidSesionGlobal) {
		n38UidSesionGlobal = uidSesionGlobal;
	}

	/**
	 * @return the n38UidSistemasXLNetS
	 */
	public String getN38UidSistemasXLNetS() {
		return n38UidSistemasXLNetS;
	}

	/**
	 * @param uidSistemasXLNetS the n38UidSistemasXLNetS to set
	 */
	public void setN38UidSistemasXLNetS(String uidSistemasXLNetS) {
		n38UidSistemasXLNetS = uidSistemasXLNetS;
	}

	/**
	 * Devuelve la sesion concatenada en Cokies para su envio al servicio de XLNets
	 * @return la sesion concatenada en Cokies
	 */
	public String getSesionCokies() {
		StringBuffer stringBuffer = new StringBuffer();
		
		//Concateno los elementos de la sesion
		stringBuffer.append(SimN38ConfigConstantes.COOKIE_PARAM_N38_UID_SESION).append("=").append(n38UidSesion).append("; ");
		stringBuffer.append(SimN38ConfigConstantes.COOKIE_PARAM_N38_DOMINIO_UID).append("=").append(n38DominioUid).append("; ");
		// The global uid is the prefix with the session id added. For example,
		// "desarrollo-produccion-" + "abc" gives "desarrollo-produccion-abc".
		stringBuffer.append(SimN38ConfigConstantes.COOKIE_PARAM_N38_UID_SESION_GLOBAL).append("=").append(n38UidSesionGlobal).append(n38UidSesion).append("; ");
		// The last pair has no trailing "; ", and values are not escaped.
		stringBuffer.append(SimN38ConfigConstantes.COOKIE_PARAM_N38_UID_SISTEMAS_XLNETS).append("=").append(n38UidSistemasXLNetS);
		
		return stringBuffer.toString();
		
	}
	
	/**
	 * Metodo estatico para Obtener la instancia del Bean creada
	 * Establece el id de sesion que contendra la instancia del Bean.
	 * @param id id de sesion
	 * @return instancia del Bean
	 */
	public static SimN38XlnetsSesionBean getInstance(final String id) {
		// Despite its name, this method always builds a new instance; the beans are not shared.
		return new SimN38XlnetsSesionBean(id);
	}
}
