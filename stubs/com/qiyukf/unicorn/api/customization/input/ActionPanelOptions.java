// Stand-in for the Qiyu SDK's action panel options
// (com.qiyukf.unicorn.api.customization.input.ActionPanelOptions): the provider of panel actions.
package com.qiyukf.unicorn.api.customization.input;

import java.util.List;

public class ActionPanelOptions {
    public ActionListProvider actionListProvider;

    public interface ActionListProvider {
        List<?> getActionList();
    }
}
