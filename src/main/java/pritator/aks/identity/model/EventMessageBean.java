package pritator.aks.identity.model;

/**
 * EventBus 事件消息
 */
public class EventMessageBean {
    private String message;

    public EventMessageBean(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
