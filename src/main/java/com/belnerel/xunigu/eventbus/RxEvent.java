/*
 * Carries one bus event: an int type code and an untyped payload. The empty constructor leaves
 * type 0 and object null.
 */
package com.belnerel.xunigu.eventbus;

/**
 * @description: RxEvent 作为消息发送的载体，但也可以作为接收容器
 * RxEvent 的实例 object，可根据实际项目需求而定，目前采用Object类型，可以传递任何类型对象
 */

public class RxEvent {

  private int type;
  private Object object;

  public RxEvent(int type, Object object) {
    this.type = type;
    this.object = object;
  }

  public RxEvent(){
    super();
  }

  public int getType() {
    return type;
  }

  public Object getObject() {
    return object;
  }

}
