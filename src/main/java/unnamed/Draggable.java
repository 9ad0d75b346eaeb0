/*
 * Base for draggable pieces; subclasses check dragEnabled before beginDrag starts a view drag.
 */
package unnamed;

import android.view.View;

import com.aldanor.costarica.view.FieldHolder;

import java.io.Serializable;

public abstract class Draggable implements Serializable {
    public boolean dragEnabled;

    public abstract boolean beginDrag(View v, FieldHolder holder);
}
