/*
 * Holds the two buttons and the name label of a character choice view; callers assign all three.
 */
package jp.co.allenix.EcoDoraKenKen.viewModel;

import android.widget.Button;
import android.widget.TextView;

public class CharacterChoiceViewModel {


    public Button leftButton;

    public Button rightButton;

    public TextView nameText;

}
