// Injected after each page: YiXinJSBridge.call(name, args, callback) asks the app for a native
// function (it opens jsbridge://name?args), and the app answers through YiXinJSBridge.callback.
(function () {
    if (window.YiXinJSBridge) return;
    var callbacks = {};
    window.YiXinJSBridge = {
        call: function (name, args, callback) {
            callbacks[name] = callback;
            window.location.href = 'jsbridge://' + name + '?' + encodeURIComponent(JSON.stringify(args || {}));
        },
        callback: function (name, data) {
            if (callbacks[name]) callbacks[name](data);
        }
    };
})();
