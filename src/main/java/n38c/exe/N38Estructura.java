package n38c.exe;

/**
 * Agrupa los elementos utilizados para
 * consultar la estructura organizacional de XLNETS.
 */
public class N38Estructura {

    /**
     * Entry type and uid; only the uid is used when building the organisation file name.
     */
    private String tipoEntrada;
    private String uidEntrada;

    public String getTipoEntrada()
    {
        return tipoEntrada;
    }

    public String getUidEntrada()
    {
        return uidEntrada;
    }

    public void setTipoEntrada(String string)
    {
        tipoEntrada = string;
    }

    public void setUidEntrada(String string)
    {
        uidEntrada = string;
    }

}
