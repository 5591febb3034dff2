package n38c.exe;

/**
 * Sesiones de usuario simuladas a partir de ficheros XML.
 */
public class N38SesionesUsuarios {

    /**
     * Devuelve el nombre del recurso con el XML de sesión del usuario simulado.
     * @return ruta del XML de sesión en el classpath
     */
    public static String getRutaXmlSesionUsuario() {
        // Classpath resource name, relative to the root, with no leading slash.
        return "n38c/exe/sesionUsuario.xml";
    }
}
