/*
 * Sets up a column of AccordionView sections inside a scroll view. When a section is opened, the
 * scroll view smoothly scrolls to bring that section's top into view. While one section's
 * open/close toggle is pressed, all sections are turned off except that toggle, and they are
 * turned back on when the press ends or is cancelled.
 */
package jp.co.allenix.EcoDoraKenKen.layout;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import jp.co.allenix.EcoDoraKenKen.R;
import jp.co.allenix.EcoDoraKenKen.model.ECOP0140Model;
import jp.co.allenix.EcoDoraKenKen.view.AccordionView;

public class ECOP0140Layout extends DialogContentLinearLayout {

	private static final String TAG = ECOP0140Layout.class.getSimpleName();
    private ECOP0140Model           mModel                  = new ECOP0140Model();

	public ECOP0140Layout(Context context) {

		super(context);

        setAndBindRootView(R.layout.layout_ecop0140, mModel);

        AccordionView accordion;
        // Starts at index 1, so the first child of containerLinear is never cast. Every later
        // child must be an AccordionView, or the cast throws ClassCastException.
        for (int i = 1; i < mModel.containerLinear.getChildCount(); i++) {
        	accordion = (AccordionView)mModel.containerLinear.getChildAt(i);
        	accordion.setOnAccordionClickListener(new AccordionView.OnAccordionClickListener() {
				
				public void OnAccordionClick(AccordionView v, boolean isChecked) {
					if (isChecked) {
						// getTop is the section's offset inside its parent, and it is used
						// directly as the scroll target y; x stays 0.
						int upperY = v.getTop();
						mModel.listScroll.smoothScrollTo(0, upperY); 
					}
				}
			});
        	
        	accordion.getModel().openCloseToggle.setOnTouchListener(new OnTouchListener() {
        		
        		public boolean onTouch(View v, MotionEvent event) {
                    
                    switch (event.getAction()) {
                    	case MotionEvent.ACTION_DOWN:
                        	setAccordionEnabled(false);
	                		// The touched toggle is turned back on after all sections are turned
	                		// off, so its own tap still reaches the accordion. Returning false
	                		// lets the event continue.
	                		v.setEnabled(true);
                            break;
                            
                    	case MotionEvent.ACTION_MOVE:
                    		break;
                    	
                    	case MotionEvent.ACTION_CANCEL:
                    	case MotionEvent.ACTION_UP:
                    		setAccordionEnabled(true);
                    		break;
                    }
					// trueを返すと次の処理が発生しないので戻り値はfalse
        			return false;
                }
            });
        }
        
	}
	
	/**
	 * Uses the same index range as the constructor, starting at 1, so the first child's enabled
	 * state never changes.
	 */
	private void setAccordionEnabled(boolean isEnabled) {
		AccordionView accordion;
        for (int i = 1; i < mModel.containerLinear.getChildCount(); i++) {
        	accordion = (AccordionView)mModel.containerLinear.getChildAt(i);
        	accordion.setEnabled(isEnabled);
        }
	}
}
