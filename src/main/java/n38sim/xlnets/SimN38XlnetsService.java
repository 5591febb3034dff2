package n38sim.xlnets;

import n38sim.cache.SimN38Cache;
import n38sim.cache.SimN38CacheConstantes;
import n38sim.config.SimN38ConfigConstantes;
import n38sim.net.SimN38Net;

import org.w3c.dom.Document;

/**
 * SimN38XlnetsService
 * <br>
 *  
 * Esta clase implementa al servicio de XLNets.
 *
 */
public class SimN38XlnetsService {


	/** Modo de acceso a los datos */
	private int modoAccesoDatos;
	
	/**
	 * Creacion de una invocacion del servicio de XLNets
	 * con el modo de acceso a los datos por defecto (0)
	 */
	public SimN38XlnetsService() {

		// Mode 0 takes the default path in obtenerRecursoXLNets: the cache first, then the
		// network.
		super();
		this.modoAccesoDatos = SimN38ConfigConstantes.MODO_OPERACION_DIRECTA;

	}	
	
	/**
	 * Creacion de una invocacion del servicio de XLNets
	 * @param modoAccesoDatos Modo de acceso a los datos
	 */
	public SimN38XlnetsService(final int modoAccesoDatos) {

		super();
		// Only mode 2 changes behaviour (disk cache only); every other value falls back to the
		// default path.
		this.modoAccesoDatos = modoAccesoDatos;

	}


	/**
	 * Obtencion del documento xml de XLNets que contiene la sesion
	 * @param idSesion id de la sesion de trabajo
	 * @return Documento Xml con la sesion de trabajo
	 */
	public Document n38ItemSesion(final String idSesion) {



		// This is cached under the type "xmlSesion" and keyed by the session id alone.
		return (Document) obtenerRecursoXLNets(new SimN38XlnetsCallback(idSesion) {

			String getCacheRecursoXLNets() {
				return getXLNetsSesionBean().getN38UidSesion();
			}

			String getCacheTipoRecursoXLNets() {
				return SimN38CacheConstantes.RECURSO_XML_SESION;
			}
			
			Object getRecursoXLNets() {
				return SimN38Net.getInstance(modoAccesoDatos).getXMLSesion(getXLNetsSesionBean());
			}
		});
	}

	
	/**
	 * Obtencion del documento xml de XLNets que contiene el item seguridad
	 * @param idSesion id de la sesion de trabajo
	 * @param itemSeguridad id del item seguridad que se desea obtener
	 * @return Documento Xml con el item seguridad
	 */
	public Document n38ItemSeguridad(final String idSesion,final String itemSeguridad) {

		return (Document) obtenerRecursoXLNets(new SimN38XlnetsCallback(idSesion) {

			
			String getCacheRecursoXLNets() {
					// The key is the session id followed directly by the item, with no separator.
					// For example, "ab"+"c" and "a"+"bc" give the same key, "abc".
					return getXLNetsSesionBean().getN38UidSesion().concat(itemSeguridad);
				}

				String getCacheTipoRecursoXLNets() {
					return SimN38CacheConstantes.RECURSO_ITEM_SEGURIDAD;
				}		
				
				Object getRecursoXLNets() {
					return SimN38Net.getInstance(modoAccesoDatos).getItemSeguridad(getXLNetsSesionBean(), itemSeguridad);
				}
		});
	}	
	
	
	/**
	 * Obtencion del documento xml de XLNets que contiene el item de Grupo de Puestos
	 * @param idSesion id de la sesion de trabajo
	 * @param parametro id o idLog del item grupo puestos que se desea obtener
	 * @return Documento Xml con el item de Grupo de Puestos
	 */
	public Document n38ItemGrupoPuestos(final String idSesion,final String parametro) {

		// Same shape as above: session id plus parametro, but under a different cache type, so
		// keys never clash across types.
		return (Document) obtenerRecursoXLNets(new SimN38XlnetsCallback(idSesion) {

			
			String getCacheRecursoXLNets() {
					return getXLNetsSesionBean().getN38UidSesion().concat(parametro);
				}

				String getCacheTipoRecursoXLNets() {
					return SimN38CacheConstantes.RECURSO_GRUPO_PUESTOS;
				}
				
				Object getRecursoXLNets() {
					return SimN38Net.getInstance(modoAccesoDatos).n38ItemGrupoPuestos(getXLNetsSesionBean(), parametro);
				}
		});
	}
	
	
	/**
	 * Obtencion del documento xml de XLNets que contiene el item de Puesto Grupos
	 * @param idSesion id de la sesion de trabajo
	 * @param parametro id o idLog del item puesto grupos que se desea obtener
	 * @return Documento Xml con el item de Puesto Grupos
	 */
	public Document n38ItemPuestoGrupos(final String idSesion,final String parametro) {

		return (Document) obtenerRecursoXLNets(new SimN38XlnetsCallback(idSesion) {

			
			String getCacheRecursoXLNets() {
					return getXLNetsSesionBean().getN38UidSesion().concat(parametro);
				}

				String getCacheTipoRecursoXLNets() {
					return SimN38CacheConstantes.RECURSO_PUESTO_GRUPOS;
				}	
				
				Object getRecursoXLNets() {
					return SimN38Net.getInstance(modoAccesoDatos).n38ItemPuestoGrupos(getXLNetsSesionBean(), parametro);
				}
		});
	}	
	
	
	/**
	 * Obtencion del documento xml de XLNets que contiene el item de Obtener Puestos
	 * @param idSesion id de la sesion de trabajo
	 * @param parametro que se desea obtener
	 * @return Documento Xml con el item de Obtener Puestos
	 */
	public Document n38ItemObtenerPuestos(final String idSesion,final String parametro) {

		return (Document) obtenerRecursoXLNets(new SimN38XlnetsCallback(idSesion) {

			
			String getCacheRecursoXLNets() {
					return getXLNetsSesionBean().getN38UidSesion().concat(parametro);
				}

				String getCacheTipoRecursoXLNets() {
					return SimN38CacheConstantes.RECURSO_OBTENER_PUESTOS;
				}		
				
				Object getRecursoXLNets() {
					return SimN38Net.getInstance(modoAccesoDatos).n38ItemObtenerPuestos(getXLNetsSesionBean(), parametro);
				}				
		});
	}	
	
	
	/**
	 * Obtencion del documento xml de XLNets que contiene el item de Obtener Personas
	 * @param idSesion id de la sesion de trabajo
	 * @param parametro que se desea obtener
	 * @return Documento Xml con el item de Obtener Personas
	 */
	public Document n38ItemObtenerPersonas(final String idSesion,final String parametro) {

		return (Document) obtenerRecursoXLNets(new SimN38XlnetsCallback(idSesion) {

			
			String getCacheRecursoXLNets() {
					return getXLNetsSesionBean().getN38UidSesion().concat(parametro);
				}

				String getCacheTipoRecursoXLNets() {
					return SimN38CacheConstantes.RECURSO_OBTENER_PERSONAS;
				}		
				
				Object getRecursoXLNets() {
					return SimN38Net.getInstance(modoAccesoDatos).n38ItemObtenerPersonas(getXLNetsSesionBean(), parametro);
				}				
		});
	}	
	
	
	/**
	 * Obtencion del documento xml de XLNets que contiene el item de Obtener Autorizacion
	 * @param idSesion id de la sesion de trabajo
	 * @param parametro que se desea obtener
	 * @return Documento Xml con el item de Obtener Autorizacion
	 */
	public Document n38ItemObtenerAutorizacion(final String idSesion,final String parametro) {

		return (Document) obtenerRecursoXLNets(new SimN38XlnetsCallback(idSesion) {

			
			String getCacheRecursoXLNets() {
					return getXLNetsSesionBean().getN38UidSesion().concat(parametro);
				}

				String getCacheTipoRecursoXLNets() {
					return SimN38CacheConstantes.RECURSO_OBTENER_AUTORIZACION;
				}		
				
				Object getRecursoXLNets() {
					return SimN38Net.getInstance(modoAccesoDatos).n38ItemObtenerAutorizacion(getXLNetsSesionBean(), parametro);
				}				
		});
	}		
	
	/**
	 * Obtencion del documento xml de XLNets que contiene el item de Login Aplicacion (Obtener Token)
	 * @param idSesion id de la sesion de trabajo
	 * @param parametro que se desea obtener
	 * @return Documento Xml con el item de Login Aplicacion
	 */
	public Document n38ItemTokenAplicacion(final String idSesion,final String parametro) {

		// The application token does not depend on the session: the key is only parametro, so the
		// token is shared by every session.
		return (Document) obtenerRecursoXLNets(new SimN38XlnetsCallback(idSesion) {

			
			String getCacheRecursoXLNets() {
					return parametro;
				}

				String getCacheTipoRecursoXLNets() {
					return SimN38CacheConstantes.RECURSO_ITEM_TOKEN_APLICACION;
				}		
				
				Object getRecursoXLNets() {
					return SimN38Net.getInstance(modoAccesoDatos).n38ItemTokenAplicacion(parametro);
				}				
		});
	}	
	
	
	
	/**
	 * Consulta para Obtener recursos Xlnets de la Cache de SimN38 (memoria, disco o servicio)
	 * @param n38RecursoCallback objeto que se desea en el Servicion de Xlnets
	 * @return objeto concreto que se desea del Servidio de Xlnets
	 */
	private Object obtenerRecursoXLNets(SimN38XlnetsCallback n38RecursoCallback) {

		// In mode 2 the service is never contacted, and a cache miss throws SimN38CacheException.
		switch (modoAccesoDatos) {
		case SimN38ConfigConstantes.MODO_OPERACION_CACHE_DISCO:

			// Se obtiene unicamente de la cache en Disco
			return SimN38Cache.getInstance().getFromDisk(n38RecursoCallback.getCacheTipoRecursoXLNets(), n38RecursoCallback.getCacheRecursoXLNets());

		default:

			// This lookup comes first; the network is called only when it returns null.
			Object objCachePredeterminado = SimN38Cache.getInstance().get(n38RecursoCallback.getCacheTipoRecursoXLNets(), n38RecursoCallback.getCacheRecursoXLNets());

			if (objCachePredeterminado == null) {

				// A null result would go into the memory cache, and addToDisk would then throw.
				Object obj = n38RecursoCallback.getRecursoXLNets();

				//Añado los datos a la cache en Userspace (Necesario SOLAMENTE para obtencion de datos)
				SimN38Cache.getInstance().add(n38RecursoCallback.getCacheTipoRecursoXLNets(), n38RecursoCallback.getCacheRecursoXLNets(), obj);

				//Añado los datos a la cache en Disco (Necesario SOLAMENTE para obtencion de datos)
				SimN38Cache.getInstance().addToDisk(n38RecursoCallback.getCacheTipoRecursoXLNets(), n38RecursoCallback.getCacheRecursoXLNets(), obj); 	               

				return obj;
			} else {
				return objCachePredeterminado;
			}	        
		}
	}
	
}
