package com.mellania.ejianli.ui.newhostory.jjgd.bean;

import android.text.TextWatcher;
import java.io.Serializable;

public class DigBean implements Serializable {
    public String file_path;
    public String file_name;
    public TextWatcher textWatcher;
}
