// Stand-in for the Qiyu SDK's input panel options
// (com.qiyukf.unicorn.api.customization.input.InputPanelOptions).
package com.qiyukf.unicorn.api.customization.input;

public class InputPanelOptions {
    public boolean showActionPanel;
    public ActionPanelOptions actionPanelOptions;
}
