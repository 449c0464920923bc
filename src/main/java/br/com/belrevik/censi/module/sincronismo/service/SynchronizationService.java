/*
 * AsyncTask that runs a list of AbstractSynchronism steps in order on a background thread and
 * reports progress and the outcome to a listener. For each step it fetches pages, stores each
 * record, and after the last page saves the step's last-sync value and marks it finished; a step
 * left in ERROR stops the whole run. Any failure is kept in exception, which decides in
 * onPostExecute, on the UI thread, whether onPostSyncError or onPostSync is called.
 */
package br.com.belrevik.censi.module.sincronismo.service;

import android.os.AsyncTask;
import android.util.Log;

import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.common.model.dao.DaoFactory;
import br.com.belrevik.censi.model.Parametro;
import br.com.belrevik.censi.model.dao.ParametroDao;
import br.com.belrevik.censi.model.enums.EnumSyncStatusProgress;
import br.com.belrevik.censi.model.enums.EnumTipoParametro;

import java.util.Date;
import java.util.List;

public class SynchronizationService extends AsyncTask<Void, Object, Void> {
    
    private static final String TAG = "SynchronizationService";

    /**
     * Callbacks are invoked from onProgressUpdate and onPostExecute, which AsyncTask runs on the
     * UI thread; position is the step's index in the list, or -1 for per-record messages.
     */
    public interface ISynchronizationStatusListener {
        public void onPostSync();

        public void onSyncUpdate(String message,int position);

        public void onPostSyncError(Exception e);
        
    }

    /**
     * Holds the last failure seen; any non-null value sends the run to onPostSyncError.
     */
    private Exception exception;

    private final ISynchronizationStatusListener listener;

    private final List<AbstractSynchronism> sincronismoList;

    public SynchronizationService(List<AbstractSynchronism> sincronismoList, ISynchronizationStatusListener listener) {
        this.sincronismoList = sincronismoList;
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... voids) {

        Log.d(CensiApplication.TAG, TAG + ".doInBackground: executando sincronismo de dados.");

        try
        {
	        for (AbstractSynchronism sync : sincronismoList)
	        {
	            do //Laço pra prover sincronismo paginado
	            {
	                // indexOf returns the first equal element, so a step listed twice reports its
	                // first position.
	                publishProgress(getPaginationLabel(sync),this.sincronismoList.indexOf(sync));
	
	                sync.synchronize();
	
	                // Stops as soon as the step is in ERROR; a failure on record 3 of 10 leaves
	                // records 4 to 10 unhandled.
	                for(int i = 0; i < sync.getDataCount() && !sync.getStatusSynchronization().equals(EnumSyncStatusProgress.ERROR); i++)
	                {
	                    sync.dataHandle(i);
	                    publishProgress("Gravando " + sync.getSyncName() + " " + (i+1) + " de " + sync.getDataCount());
	                }
	
	                // The last-sync value is saved and the step finished only after the last page,
	                // so a run interrupted by a thrown exception keeps the previous value.
	                if(!sync.hasMorePages())
	                {
	                    sync.updateDataAtualizacao(sync.getDao());
	                    sync.setFinished();
	                }
	
	            }
	            while(sync.hasMorePages());
	
	            // A step in ERROR hands over its exception and all later steps are skipped.
	            if(sync.getStatusSynchronization().equals(EnumSyncStatusProgress.ERROR))
	            {
	                this.exception = sync.getException();
	                break;
	            }
	
	        }
        }
        catch(Exception e)
        {
            // Exceptions thrown directly by a step, rather than passed to setException, also end
            // the run here.
            this.exception = e;
        }
        catch(Throwable t)
        {
            // Errors such as OutOfMemoryError are wrapped so onPostExecute can report them the
            // same way.
            this.exception = new Exception(t);
        }

        return null;

    }

    /**
     * Caso o método tenha páginas a serem consultadas será retornado no label:<br>
     * "Consultando <b>NOME_SINCRONISMO</b> <b>PÁGINA_ATUAL</b> de <b>TOTAL_PÁGINAS</b>
     *
     * @param sync
     * @return Label de progresso
     */
    private String getPaginationLabel(AbstractSynchronism sync)
    {
    	StringBuilder sb = new StringBuilder();

        sb.append("Consultando ");
        sb.append(sync.getSyncName());
        // Page numbers appear only while pages remain: a step named Produtos on page 2 of 5 gives
        // "Consultando Produtos 2 de 5", while one with totalPages 0 gives just "Consultando
        // Produtos".
        if(sync.hasMorePages())
        {
            sb.append(" ");
            sb.append(sync.getCurrentPage());
            sb.append(" de ");
            sb.append(sync.getTotalPages());

        }
        return sb.toString();

    }

    @Override
    protected void onProgressUpdate(Object... value) {
        try {
        	
        	// Two shapes arrive here: the page label with the step index, or a per-record message
        	// alone, which keeps the position at -1.
        	String message = value[0].toString();
        	int syncPosition = -1;
        	
        	if(value.length>1) //Se tiver então é a posição do sinc que está sendo processado, vide método publishProgress do doInBackground
        	{
        		syncPosition = (Integer) value[1];
        	}
        	
            Log.d(CensiApplication.TAG, TAG+".SyncService: " + message);
            this.listener.onSyncUpdate(message,syncPosition);
        } catch (Exception ex) {
        	// A listener failure is stored, so the run ends through onPostSyncError even if every
        	// step succeeded.
        	this.exception = ex;
        }

        super.onProgressUpdate(value);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if(exception != null)
        {
            this.listener.onPostSyncError(exception);
        }
        else
        {
            this.listener.onPostSync();
        }
        super.onPostExecute(aVoid);

    }

    public void atualizarUltimaDataSincronismo()
    {
        Date date = new Date();
	    ParametroDao parametroDao = DaoFactory.getInstance().getDaoParametro();
	    // Every LAST_SYNCHRONISM row is deleted first, so after the insert a single one holds the
	    // current time in epoch milliseconds as text.
	    parametroDao.deleteInTx(parametroDao.queryBuilder().where(ParametroDao.Properties.Tipo.eq(EnumTipoParametro.LAST_SYNCHRONISM.getValue())).list());
	    Parametro parametro = new Parametro();
	    parametro.setTipo(EnumTipoParametro.LAST_SYNCHRONISM.getValue());
	    parametro.setNome(EnumTipoParametro.LAST_SYNCHRONISM.getValue());
	    parametro.setDescricao(EnumTipoParametro.LAST_SYNCHRONISM.getLabel());
	    parametro.setValor(String.valueOf(date.getTime()));
	    parametroDao.insert(parametro);
    }
}
