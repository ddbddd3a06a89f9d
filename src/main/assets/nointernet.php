<html>
<body>
<p>No internet connection. The news scroller shows again once you are online.</p>
</body>
</html>
