package n38sim.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import n38sim.config.SimN38ConfigConstantes;
import n38sim.xml.SimN38XmlUtils;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;

/**
 * Clase que permite almacenar en memoria y en disco los recursos de Xlnets
 */
public class SimN38Cache {

	private static final Log log = LogFactory.getLog(SimN38Cache.class);
	private static SimN38Cache instancia = null;
	/**
	 * The map is static and shared by every caller, so it is a synchronized map.
	 */
	private static final Map cacheXLNets;
	
	static{
		cacheXLNets = Collections.synchronizedMap(new HashMap());
	}
	
	//Constructor privado
	private SimN38Cache(){
	}
	
	/**
	 * Método que permite obtener la instancia de la clase
	 * @return
	 */
	public static SimN38Cache getInstance(){
		// Lazy singleton without locking; two threads may each create an instance, though both
		// share the same static map.
		if ( instancia == null ){
			instancia = new SimN38Cache();
		}
		return instancia;
	}
	
	
	/**
	 * Método que permite obtener un recurso 
	 * @param tipoRecursoXLNets
	 * @param recursoXLNets
	 * @return
	 */
	public Object get(String tipoRecursoXLNets, String recursoXLNets){
		
		if(StringUtils.isNotBlank(tipoRecursoXLNets) && StringUtils.isNotBlank(recursoXLNets)){
			// The key is the two strings joined with no separator, so "ab"+"c" and "a"+"bc" hit
			// the same entry.
			Object  resultado= cacheXLNets.get(tipoRecursoXLNets.concat(recursoXLNets));
			return resultado;
		}else{
			log.error("El tipo de recurso y el recurso indicado no pueden ser nulos ");
			throw new SimN38CacheException("El tipo de recurso y el recurso indicado no pueden ser nulos ");
		}
	}
	
	/**
	 * Método que permite añadir recursos a la cache de dicho recurso
	 * @param tipoRecursoXLNets
	 * @param recursoXLNets
	 */
	public void add(String tipoRecursoXLNets, String recursoXLNets, Object objXLNets){
		if(StringUtils.isNotBlank(tipoRecursoXLNets) && StringUtils.isNotBlank(recursoXLNets)){
			// Blank type or resource is ignored without error, unlike get, which throws.
			cacheXLNets.put(tipoRecursoXLNets.concat(recursoXLNets), objXLNets);
		}
	}
	
	/**
	 * Vacía la cache en memoria; la cache de disco se mantiene.
	 */
	public void vaciar(){
		cacheXLNets.clear();
	}
	
	/**
	 * Permite obtener un recurso de nucleo de la cache de disco
	 * @param tipoRecursoXLNets
	 * @param recursoXLNets
	 * @return
	 */
	public Document getFromDisk(String tipoRecursoXLNets, String recursoXLNets){
		Document resultado = null;
		if(StringUtils.isNotBlank(tipoRecursoXLNets) && StringUtils.isNotBlank(recursoXLNets)){
			
			StringBuffer sbPathFichero = new StringBuffer();
			sbPathFichero.append(getRutaCacheDisco())
				.append(tipoRecursoXLNets)
				.append(recursoXLNets)
				.append(SimN38CacheConstantes.EXTENSION_XML);
			
			// Rejects resource names that would resolve outside the cache folder, for example
			// through "../".
			if(!estaEnCacheDisco(sbPathFichero.toString())){
				log.error("El recurso solicitado no es v\u00e1lido");
				throw new SimN38CacheException("El recurso solicitado no es v\u00e1lido");
			}
			
			File fichero = new File(sbPathFichero.toString());
			if(fichero.exists()){
				
				// The stream is closed when the read ends, whether it succeeds or fails.
				try (FileInputStream fis = new FileInputStream(fichero)) {
					
					//Transformamos en InputStream en Document
					
					resultado = SimN38XmlUtils.fncCrearDoc(fis);
					
					// Also catches a null result from the XML parser, which is reported as an
					// invalid XML.
					if(resultado instanceof Document){
						try {
							String cadenaXmlDebug = SimN38XmlUtils.fncObtenerStringDoc(resultado);
							log.debug("Contenido del XML recuperado de disco: " + cadenaXmlDebug);
						} catch (Exception e) {
							log.error("Se ha producido un problema a la hora de escribir el contenido del xml recuperado");
							e.printStackTrace();
						}
					}else{
						log.error("No se ha podido obtener un xml v\u00e1lido desde disco");
						throw new SimN38CacheException("No se ha podido obtener un xml v\u00e1lido desde disco");
					}
				} catch (IOException e) {
					log.error("No se ha podido obtener un xml v\u00e1lido desde disco");
					throw new SimN38CacheException("No se ha podido obtener un xml v\u00e1lido desde disco");
				}
				
			}else{
				log.error("El recurso solicitado no existe en la cach\u00e9 de disco");
				throw new SimN38CacheException("El recurso solicitado no existe en la cach\u00e9 de disco");
				
			}
		}else{
			log.error("El recurso solicitado no es v\u00e1lido");
			throw new SimN38CacheException("El recurso solicitado no es v\u00e1lido");
		}
		return resultado;
	}
	
	/**
	 * Permite almacenar un recurso de xlnets en disco.
	 * Solo se admiten recursos de tipo Document.
	 * @param tipoRecursoXLNets
	 * @param recursoXLNets
	 */
	public void addToDisk(String tipoRecursoXLNets, String recursoXLNets, Object objXLNets){
		if(StringUtils.isNotBlank(tipoRecursoXLNets) && StringUtils.isNotBlank(recursoXLNets)){
			StringBuffer sbPathFichero = new StringBuffer();
			sbPathFichero.append(getRutaCacheDisco()).append(tipoRecursoXLNets).append(recursoXLNets).append(SimN38CacheConstantes.EXTENSION_XML);
			
			// Same containment check as on reading, applied before anything is written.
			if(!estaEnCacheDisco(sbPathFichero.toString())){
				log.error("No se ha podido almacenar en disco un recurso de XLNets");
				throw new SimN38CacheException("No se ha podido almacenar en disco un recurso de XLNets");
			}
			
			if(objXLNets instanceof Document){
				SimN38XmlUtils.writeXmlFile((Document)objXLNets, sbPathFichero.toString());
			}else{
				log.error("No se ha podido almacenar en disco un recurso de XLNets");
				throw new SimN38CacheException("No se ha podido almacenar en disco un recurso de XLNets");
			}
		}else{
			log.error("No se ha podido almacenar en disco un recurso de XLNets");
			throw new SimN38CacheException("No se ha podido almacenar en disco un recurso de XLNets");
		}
		
		
		
	}
	
	/**
	 * Comprueba que la ruta indicada queda dentro de la cache de disco
	 * @param rutaFichero
	 * @return
	 */
	private boolean estaEnCacheDisco(String rutaFichero){
		try {
			// The trailing separator stops a sibling folder sharing the prefix, such as cache2,
			// from passing the check.
			String rutaBase = new File(getRutaCacheDisco()).getCanonicalPath() + File.separator;
			return new File(rutaFichero).getCanonicalPath().startsWith(rutaBase);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * Permite obtener la ruta base del sistema operativo
	 * @return
	 */
	private String getRutaCacheDisco(){
		String rutaFichero = null;
		
		// Chooses the cache folder by operating system name, with any name containing WINDOWS
		// using the Windows path.
		String osName = System.getProperty(SimN38ConfigConstantes.JVM_PROPERTY_OS_NAME);
		
		if(StringUtils.contains(osName.toUpperCase(), SimN38ConfigConstantes.JVM_PROPERTY_OS_NAME_WINDOWS)){
			rutaFichero = SimN38CacheConstantes.PATH_CACHE_DISCO_WIN;
		}else{
			rutaFichero = SimN38CacheConstantes.PATH_CACHE_DISCO;
		}
		
		return rutaFichero;
	}
}
