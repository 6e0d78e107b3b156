package dalvinex.anonymous.texting.db;

/**
 * Classe astratta che rappresenta una operazione database.
 * L'operazione viene eseguita da DatabaseExecutor.
 */
public abstract class DatabaseOperation<T> {

    /**
     * Esegue l'operazione database.
     * <p>
     * Questo metodo viene eseguito su un background thread.
     *
     * @return Risultato dell'operazione
     */
    public abstract T execute();

}
